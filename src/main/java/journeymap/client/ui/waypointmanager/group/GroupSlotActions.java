package journeymap.client.ui.waypointmanager.group;

import journeymap.api.v2.common.waypoint.WaypointGroup;

/**
 * What the group rows ask of the screen that lists them.
 */
public interface GroupSlotActions {
    boolean isReadOnlyScope();

    void toggleEnabled(WaypointGroup group);

    /**
     * Deletes the group, and its waypoints too when asked, else keeps them in the default group.
     */
    void delete(WaypointGroup group, boolean deleteWaypoints);

    void edit(WaypointGroup group);
}
