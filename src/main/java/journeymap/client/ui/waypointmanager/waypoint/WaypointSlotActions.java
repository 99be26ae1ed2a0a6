package journeymap.client.ui.waypointmanager.waypoint;

import java.util.List;

import journeymap.client.waypoint.ClientWaypointImpl;

/**
 * What the waypoint rows ask of the screen that lists them, and which scope they are listed in:
 * the player's own waypoints, the world's global ones or the pending shares.
 */
public interface WaypointSlotActions {
    boolean isReadOnlyScope();

    boolean isGlobalScope();

    boolean isPendingScope();

    boolean isTeleportPermitted();

    boolean isShareEnabled();

    void onPendingAction(List<String> guids, boolean accept);

    void setSelected(ClientWaypointImpl waypoint, boolean selected);

    void toggleEnabled(ClientWaypointImpl waypoint);

    void teleport(ClientWaypointImpl waypoint);

    void showOnMap(ClientWaypointImpl waypoint);

    void share(ClientWaypointImpl waypoint);

    void edit(ClientWaypointImpl waypoint);

    void delete(ClientWaypointImpl waypoint);
}
