/*
 * Holds one player's data in three maps keyed by guid. Each put replaces any entry with the same
 * guid, and the getters hand out the maps themselves, so changes made through them change the
 * record.
 */
package journeymap.common.nbt.model;

import java.util.HashMap;
import java.util.Map;

import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

/**
 * One player's groups, waypoints and pending shares, each keyed by guid.
 */
public class ServerWaypointPlayerRecord
{
    /**
     * The player this record belongs to, fixed at construction.
     */
    private final String playerId;
    private final Map<String, WaypointGroupImpl> groups = new HashMap<>();
    private final Map<String, WaypointImpl> waypoints = new HashMap<>();
    private final Map<String, PendingWaypointDTO> pendingWaypoints = new HashMap<>();

    public ServerWaypointPlayerRecord(String playerId)
    {
        this.playerId = playerId;
    }

    public String getPlayerId()
    {
        return playerId;
    }

    public void putGroup(WaypointGroupImpl group)
    {
        groups.put(group.getGuid(), group);
    }

    public void putWaypoint(WaypointImpl waypoint)
    {
        waypoints.put(waypoint.getGuid(), waypoint);
    }

    /**
     * The key is the guid passed in, not one read from the pending record, so the caller decides
     * it.
     */
    public void putPendingWaypoint(String guid, PendingWaypointDTO pending)
    {
        pendingWaypoints.put(guid, pending);
    }

    public Map<String, WaypointGroupImpl> getGroups()
    {
        return groups;
    }

    public Map<String, WaypointImpl> getWaypoints()
    {
        return waypoints;
    }

    public Map<String, PendingWaypointDTO> getPendingWaypoints()
    {
        return pendingWaypoints;
    }
}
