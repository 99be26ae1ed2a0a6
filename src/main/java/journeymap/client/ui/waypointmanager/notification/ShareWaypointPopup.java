/*
 * Builds the recipient list from the connection's online players, minus the local player, keeping
 * each one's UUID and name in a row. Share runs one msg command per ticked row, using the text
 * from WaypointParser.format, then closes. With nothing ticked it sends nothing and just closes.
 */
package journeymap.client.ui.waypointmanager.notification;

import java.util.UUID;

import journeymap.client.ui.component.screens.AbstractPopupScreen;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.WaypointParser;

import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.chat.Component;

/**
 * Lists the other players online; Share sends each ticked one the waypoint as a private message,
 * which their chat turns into a link.
 */
public class ShareWaypointPopup extends AbstractPopupScreen<Void> {
    private final ClientWaypointImpl waypoint;

    public ShareWaypointPopup(ClientWaypointImpl waypoint) {
        super(Component.translatable("jm.waypoint.share.tooltip"));
        this.waypoint = waypoint;
    }

    @Override
    protected void init() {
        ClientPacketListener connection = minecraft.getConnection();
        addText(Component.translatable("jm.waypoint.share.title", waypoint.getName()));
        NotificationPanel<PlayerShareSlot> panel = layout.addChild(new NotificationPanel<>(minecraft, 200, 100, 18));
        panel.setSlots(connection.getOnlinePlayers().stream()
                .filter(player -> !player.getProfile().getId().equals(minecraft.player.getGameProfile().getId()))
                .map(player -> new PlayerShareSlot(player.getProfile().getId().toString(), player.getProfile().getName()))
                .toList());
        panel.initSlots();
        addButtons(button("jm.waypoint.share", b -> {
            // The recipient's name is looked up again by the stored UUID at send time. A waypoint
            // named Home at 1, 64, -3 in the overworld goes out as msg <name> [name:"Home", x:1,
            // y:64, z:-3, dim:minecraft:overworld].
            panel.getRootSlots().stream().filter(PlayerShareSlot::isChecked).forEach(slot -> connection.sendCommand(
                    "msg " + connection.getPlayerInfo(UUID.fromString(slot.getUuid())).getProfile().getName() + " " + WaypointParser.format(waypoint)));
            onClose();
        }), button("jm.common.cancel", b -> onClose()));
        panel.repositionSlots();
    }
}
