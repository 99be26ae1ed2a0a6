package journeymap.common.nbt.model;

import journeymap.common.waypoint.WaypointImpl;

/**
 * A waypoint shared with a player that the player has not yet accepted or declined.
 */
public record PendingWaypointDTO(WaypointImpl waypoint, String fromPlayerUuid, String fromPlayerName, Visibility visibility)
{
    /**
     * Whether the share goes to the player's own waypoints or to the world's global ones.
     */
    public enum Visibility
    {
        PRIVATE,
        GLOBAL
    }
}
