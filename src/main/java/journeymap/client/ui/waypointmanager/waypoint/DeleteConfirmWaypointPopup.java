/*
 * Shows the waypoint's name in a confirmation line. Delete closes the popup with true for the
 * caller to act on, and Cancel closes through onClose, so this popup deletes nothing itself.
 */
package journeymap.client.ui.waypointmanager.waypoint;

import journeymap.client.ui.component.screens.AbstractPopupScreen;
import journeymap.client.waypoint.ClientWaypointImpl;

import net.minecraft.network.chat.Component;

/**
 * Asks before a waypoint is deleted; closes with true when confirmed.
 */
public class DeleteConfirmWaypointPopup extends AbstractPopupScreen<Boolean> {
    private final ClientWaypointImpl waypoint;

    public DeleteConfirmWaypointPopup(ClientWaypointImpl waypoint) {
        super(Component.translatable("jm.waypoint.delete.label"));
        this.waypoint = waypoint;
    }

    @Override
    protected void init() {
        addText(Component.translatable("jm.waypoint.delete.confirm", waypoint.getName()));
        addButtons(button("jm.waypoint.delete.label", b -> close(true)), button("jm.common.cancel", b -> onClose()));
    }
}
