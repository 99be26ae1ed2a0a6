package journeymap.client.command;

import com.google.common.base.Joiner;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.client.Constants;
import journeymap.client.InternalStateHandler;
import journeymap.client.JourneymapClient;
import journeymap.client.ui.waypointmanager.notification.PendingWaypointsScreen;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.WaypointParser;

import net.minecraft.client.Minecraft;
import net.minecraft.commands.CommandSource;

/**
 * Handler for {@code /jmc wpshare <sender> <waypoint-string…>}. This handler
 * rebuilds the waypoint client-side and opens the {@link PendingWaypointsScreen}
 * so the player can review and save it.
 *
 * When the sender is the token {@link #SYSTEM_SENDER_TOKEN}, the sender is
 * displayed as the localized string {@code jm.common.share.chat.system}
 * rather than the literal token.
 */
public class CmdShareWaypoint implements JMCommand {
    /**
     * The trailing space lets callers append the sender and waypoint string directly after this
     * prefix.
     */
    public static final String COMMAND = "/jmc wpshare ";

    public static final String SYSTEM_SENDER_TOKEN = "__system__";

    @Override
    public String getName() {
        return "wpshare";
    }

    @Override
    public int execute(CommandSource source, String[] args) throws CommandSyntaxException {
        // At least a sender and one waypoint token are required; anything shorter is ignored.
        if (args.length < 2)
            return 0;

        InternalStateHandler stateHandler = JourneymapClient.getInstance().getStateHandler();
        // Sharing is refused when waypoints are disabled or restricted to global waypoints.
        if (!stateHandler.isWaypointsAllowed() || stateHandler.isGlobalWaypointsOnly())
            return 0;

        String senderToken = args[0];
        // The waypoint string was split on spaces by the dispatcher, so the remaining arguments
        // are rejoined with single spaces before parsing.
        String waypointString = Joiner.on(" ").skipNulls().join(Arrays.copyOfRange(args, 1, args.length));
        Waypoint parsed = WaypointParser.parse(waypointString);

        // Unparseable input is dropped without feedback.
        if (parsed == null)
            return 0;

        ClientWaypointImpl holder = new ClientWaypointImpl(parsed);
        String displaySender = SYSTEM_SENDER_TOKEN.equals(senderToken)
                ? Constants.getString("jm.common.share.chat.system")
                : senderToken;

        // Open the pending waypoints screen on the main thread.
        Minecraft.getInstance().execute(() -> PendingWaypointsScreen.openWithTransient(holder, displaySender));
        // Returns 0 on every path, so the result does not signal success.
        return 0;
    }

    @Override
    public String getUsage(CommandSource sender) {
        return null;
    }
}
