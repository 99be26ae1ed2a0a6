/*
 * Builds a confirmation popup for deleting a group: text naming the group, a checkbox for also
 * deleting its waypoints, and Delete and Cancel buttons. Delete closes with a tuple of true and
 * the checkbox state. Cancel leaves through onClose, so the result callback is never called.
 */
package journeymap.client.ui.waypointmanager.group;

import journeymap.api.v2.common.tuple.Tuple2;
import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.Constants;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.screens.AbstractPopupScreen;
import journeymap.common.waypoint.WaypointGroupStore;

import net.minecraft.network.chat.Component;

/**
 * Asks before a group is deleted, and whether its waypoints go too; the result is (confirmed,
 * delete waypoints).
 */
public class DeleteConfirmGroupPopup extends AbstractPopupScreen<Tuple2<Boolean, Boolean>> {
    private final WaypointGroup group;

    public DeleteConfirmGroupPopup(WaypointGroup group) {
        super(Component.translatable("jm.waypoint.delete_group.label"));
        this.group = group;
    }

    @Override
    protected void init() {
        addText(Component.translatable("jm.waypoint.delete_group.confirm", WaypointGroupStore.displayName(group)));
        // The checkbox starts unchecked and must be added before addButtons, which registers and
        // places every widget added so far.
        CheckBox deleteWaypoints = layout.addChild(new CheckBox(Constants.getString("jm.waypoint.delete_group.waypoints"), false));
        addButtons(button("jm.waypoint.delete.label", b -> close(new Tuple2<>(true, deleteWaypoints.getToggled()))),
                button("jm.common.cancel", b -> onClose()));
    }
}
