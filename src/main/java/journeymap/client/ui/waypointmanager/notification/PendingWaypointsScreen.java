/*
 * Works as the inbox for waypoints shared through chat. Unless the sender's name is blocked,
 * openWithTransient tags a waypoint with its sender, adds it to WaypointStore's pending list and
 * opens this screen. init turns the store's pending list into checkbox rows. Accept, Decline and
 * Block hand the ticked waypoints to WaypointStore.resolvePending and then rebuild the widgets, so
 * the rows are read from the store again. Block first adds the ticked senders who are online to
 * the blocked-users map.
 */
package journeymap.client.ui.waypointmanager.notification;

import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import journeymap.client.JourneymapClient;
import journeymap.client.properties.WaypointProperties;
import journeymap.client.ui.component.screens.AbstractPopupScreen;
import journeymap.client.ui.component.widgets.StringWidget;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.network.chat.Component;

/**
 * Lists the waypoints shared with the player that wait for an answer, one row each; the ticked
 * rows are accepted into the player's waypoints or declined.
 */
public class PendingWaypointsScreen extends AbstractPopupScreen<Void> {
    /**
     * Sizes in pixels for the row list. Each of the five buttons below is 70 wide, so the button
     * row is 5×70 plus 4 gaps of 10, which is 390 pixels.
     */
    private static final int LIST_WIDTH = 240, LIST_HEIGHT = 110, SLOT_HEIGHT = 20;
    /**
     * Set in init before repositionElements is called, which reads it; resolveChecked and
     * blockChecked also read the ticked rows from it.
     */
    private NotificationPanel<WaypointNotificationSlot> panel;

    public PendingWaypointsScreen() {
        super(Component.translatable("jm.waypoint.pending.title"));
    }

    /**
     * Puts a waypoint shared through chat on the pending list and opens the screen.
     */
    public static void openWithTransient(ClientWaypointImpl waypoint, String from) {
        // The blocked map's values are player names, so the sender name is matched against them. A
        // blocked sender's waypoint is dropped without being stored or shown.
        if (JourneymapClient.getInstance().getWaypointProperties().getBlockedUsers().containsValue(from)) {
            return;
        }
        waypoint.setPendingFrom(from);
        WaypointStore.getInstance().addPending(waypoint);
        new PendingWaypointsScreen().display();
    }

    @Override
    protected void init() {
        layout.spacing(6);
        layout.defaultCellSetting().alignHorizontallyCenter();
        layout.addChild(new StringWidget(getTitle().copy().withStyle(ChatFormatting.AQUA), font));

        panel = layout.addChild(new NotificationPanel<>(minecraft, LIST_WIDTH, LIST_HEIGHT, SLOT_HEIGHT));
        panel.setSlots(WaypointStore.getInstance().getPending().stream()
                .map(waypoint -> new WaypointNotificationSlot(waypoint, waypoint.getPendingFrom()))
                .toList());
        panel.initSlots();

        LinearLayout buttons = layout.addChild(LinearLayout.horizontal().spacing(10));
        buttons.addChild(Button.builder(Component.translatable("jm.waypoint.pending.accept"), b -> resolveChecked(true)).width(70).build());
        buttons.addChild(Button.builder(Component.translatable("jm.waypoint.pending.decline"), b -> resolveChecked(false)).width(70).build());
        buttons.addChild(Button.builder(Component.translatable("jm.waypoint.pending.block"), b -> blockChecked()).width(70).build());
        buttons.addChild(Button.builder(Component.translatable("jm.waypoint.settings.blocked_label"), b -> new BlockedUsersPopup().display()).width(70).build());
        buttons.addChild(Button.builder(Component.translatable("jm.common.close"), b -> onClose()).width(70).build());

        // Only widgets registered here are drawn and take clicks, so this comes after every child
        // has been added.
        layout.visitWidgets(this::addRenderableWidget);
        repositionElements();
    }

    @Override
    protected void repositionElements() {
        super.repositionElements();
        // The rows are placed in the list's rectangle, so they follow the list once it has moved.
        panel.repositionSlots();
    }

    /**
     * Blocks the online senders of the ticked rows and declines those rows.
     */
    private void blockChecked() {
        WaypointProperties properties = JourneymapClient.getInstance().getWaypointProperties();
        Map<String, String> blocked = properties.getBlockedUsers();
        // Collecting into a set keeps one entry per sender; for example, three ticked rows from
        // two players give two names.
        Set<String> senders = panel.getRootSlots().stream().filter(WaypointNotificationSlot::isChecked)
                .map(slot -> slot.getWaypoint().getPendingFrom()).collect(Collectors.toSet());
        // Each match is stored as UUID to name, the same shape that BlockedUsersPopup reads and
        // that openWithTransient checks by value.
        minecraft.getConnection().getOnlinePlayers().stream().map(PlayerInfo::getProfile)
                .filter(profile -> senders.contains(profile.getName()))
                .forEach(profile -> blocked.put(profile.getId().toString(), profile.getName()));
        properties.setBlockedUsers(blocked);
        resolveChecked(false);
    }

    private void resolveChecked(boolean accept) {
        WaypointStore.getInstance().resolvePending(panel.getRootSlots().stream()
                .filter(WaypointNotificationSlot::isChecked)
                .map(WaypointNotificationSlot::getWaypoint)
                .toList(), accept);
        rebuildWidgets();
    }
}
