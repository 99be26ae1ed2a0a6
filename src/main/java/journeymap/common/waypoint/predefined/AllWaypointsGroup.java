/*
 * Defines a locked group whose membership and enabled state are computed from WaypointStore each
 * time rather than held in the group itself. Both constructors run the parent constructor and then
 * force the locked setting on. Waypoint ids are read fresh from the store on every call. The
 * enabled state is derived from the waypoints whose groups are enabled, and setting it hands off
 * to the store's toggle of all waypoints.
 */
package journeymap.common.waypoint.predefined;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.waypoint.GroupSettings;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointIcon;
import journeymap.common.waypoint.WaypointStore;

/**
 * Locked waypoint group that contains every waypoint
 */
public class AllWaypointsGroup extends LockedGroup {

    /**
     * @see LockedGroup#LockedGroup(String, String, String)
     */
    public AllWaypointsGroup(String modId, String name, String guid) {
        super(modId, name, guid);
        // Set after super so that the flag lands on whatever settings object the parent installed,
        // including a settings argument passed in.
        this.settings.locked = true;
    }

    public AllWaypointsGroup(
            String name,
            String version,
            String modId,
            String guid,
            Optional<String> description,
            Optional<Integer> color,
            WaypointIcon icon,
            GroupSettings settings,
            Optional<String> customData,
            Optional<Map<String, String>> customDataMap) {
        super(name, version, modId, guid, description, color, icon, settings, customData, null, customDataMap);
        this.settings.locked = true;
    }

    @Override
    public List<String> getWaypointIds() {
        // Every waypoint in the store is listed, whatever its group, so the list grows and shrinks
        // with the store.
        return WaypointStore.getInstance().getAll().stream()
                .map(Waypoint::getGuid)
                .toList();
    }

    @Override
    public boolean isEnabled() {
        List<ClientWaypointImpl> validWaypoints = WaypointStore.getInstance().getAll().stream()
                .filter(wp -> WaypointGroupStore.getInstance().get(wp.getGroupId()).isEnabled()).toList();
        // True when no waypoint in an enabled group is disabled; an empty store, or one whose
        // waypoints all sit in disabled groups, gives true.
        return validWaypoints.stream().filter(wp -> !wp.isEnabled()).toList().isEmpty();
    }

    @Override
    public void setEnabled(boolean enabled) {
        WaypointStore.toggleAllWaypoints();
    }
}
