package journeymap.client.log;

import java.io.File;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

/**
 * Tells the player something in chat.
 */
public class ChatLog
{
    /**
     * The message links to the file, so clicking it opens the file.
     */
    public static void announceFile(String message, File file)
    {
        announce(Component.literal(message).withStyle(Style.EMPTY.withUnderlined(true)
                .withClickEvent(new ClickEvent(ClickEvent.Action.OPEN_FILE, file.getAbsolutePath()))));
    }

    public static void announceError(String message)
    {
        announce(Component.literal(message).withStyle(ChatFormatting.RED));
    }

    private static void announce(Component message)
    {
        Minecraft.getInstance().gui.getChat().addMessage(message);
    }
}
