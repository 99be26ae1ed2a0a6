/*
 * Builds one checkbox row per entry of the blocked-users map, which is keyed by player UUID with
 * the player name as value. Unblock removes the ticked UUIDs, saves the map back and rebuilds the
 * widgets, so init runs again and the list shows only what is left.
 */
package journeymap.client.ui.waypointmanager.notification;

import java.util.Map;

import journeymap.client.JourneymapClient;
import journeymap.client.properties.WaypointProperties;
import journeymap.client.ui.component.screens.AbstractPopupScreen;

import net.minecraft.network.chat.Component;

/**
 * Lists the players whose shares are dropped; Unblock takes the ticked ones off the list.
 */
public class BlockedUsersPopup extends AbstractPopupScreen<Void> {
    public BlockedUsersPopup() {
        super(Component.translatable("jm.waypoint.blocked.title"));
    }

    @Override
    protected void init() {
        WaypointProperties properties = JourneymapClient.getInstance().getWaypointProperties();
        Map<String, String> blocked = properties.getBlockedUsers();
        addText(getTitle());
        NotificationPanel<BlockedUserSlot> panel = layout.addChild(new NotificationPanel<>(minecraft, 200, 100, 18));
        panel.setSlots(blocked.entrySet().stream().map(user -> new BlockedUserSlot(user.getKey(), user.getValue())).toList());
        panel.initSlots();
        addButtons(button("jm.waypoint.unblock", b -> {
            panel.getRootSlots().stream().filter(BlockedUserSlot::isChecked).forEach(slot -> blocked.remove(slot.getUuid()));
            properties.setBlockedUsers(blocked);
            rebuildWidgets();
        }), button("jm.common.close", b -> onClose()));
        // Rows are placed in the panel's rectangle, so this comes last, once the panel is in the
        // layout.
        panel.repositionSlots();
    }
}
