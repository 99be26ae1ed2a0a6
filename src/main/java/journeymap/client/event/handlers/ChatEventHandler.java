package journeymap.client.event.handlers;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.regex.Matcher;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import journeymap.client.command.CmdShareWaypoint;
import journeymap.client.command.JMCommand;
import journeymap.client.command.JmPendingCommand;
import journeymap.client.waypoint.WaypointParser;
import journeymap.common.Journeymap;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.multiplayer.PlayerInfo;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;

/**
 * The chat side of the mod: runs the {@code /jmc} sub-commands and turns waypoints in received
 * chat into links.
 */
public class ChatEventHandler
{
    private static final ChatEventHandler INSTANCE = new ChatEventHandler();

    private final Map<String, JMCommand> commands = Stream.of(new CmdShareWaypoint(), new JmPendingCommand())
            .collect(Collectors.toMap(JMCommand::getName, Function.identity()));

    public static ChatEventHandler getInstance()
    {
        return INSTANCE;
    }

    /**
     * The name of the player who sent a chat message; a message from no listed player (the server
     * itself) gets the system token.
     */
    public static String resolveSenderName(UUID sender)
    {
        ClientPacketListener connection = Minecraft.getInstance().getConnection();
        PlayerInfo info = sender == null || connection == null ? null : connection.getPlayerInfo(sender);
        return info == null ? CmdShareWaypoint.SYSTEM_SENDER_TOKEN : info.getProfile().getName();
    }

    /**
     * Returns the message with each waypoint string in it made a link that shares the waypoint
     * from the sender, or null when it holds none.
     */
    public Component onClientChatEventReceived(Component message, String sender)
    {
        String text = message.getString();
        Matcher matcher = WaypointParser.PATTERN.matcher(text);
        MutableComponent result = null;
        int end = 0;
        while (matcher.find())
        {
            if (result == null)
            {
                result = Component.empty();
            }
            Style link = Style.EMPTY.applyFormats(ChatFormatting.AQUA, ChatFormatting.UNDERLINE)
                    .withClickEvent(new ClickEvent(ClickEvent.Action.RUN_COMMAND, CmdShareWaypoint.COMMAND + sender + " " + matcher.group()));
            result.append(text.substring(end, matcher.start())).append(Component.literal(matcher.group()).withStyle(link));
            end = matcher.end();
        }
        return result == null ? null : result.append(text.substring(end));
    }

    /**
     * Runs {@code /jmc <name> <args…>} (the slash may be left out) with the sub-command of that
     * name, passing the words after the name.
     */
    public void onChatEvent(String input)
    {
        String[] words = input.trim().split(" ");
        JMCommand command = words.length < 2 ? null : commands.get(words[1]);
        if (command == null)
        {
            Journeymap.getLogger().warn("Unknown command: " + input);
            return;
        }
        try
        {
            command.execute(Minecraft.getInstance().player, Arrays.copyOfRange(words, 2, words.length));
        }
        catch (CommandSyntaxException e)
        {
            Journeymap.getLogger().error("Command failed: " + input, e);
        }
    }
}
