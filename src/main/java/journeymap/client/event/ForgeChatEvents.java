/*
 * Bridges Forge client chat to ChatEventHandler. Incoming chat is passed along with its resolved
 * sender name and may be replaced by the handler's result. A /jmc client command is also
 * registered, and each of its forms forwards the whole typed command line to the same handler.
 */
package journeymap.client.event;

import com.mojang.brigadier.arguments.StringArgumentType;

import journeymap.client.event.handlers.ChatEventHandler;

import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.event.ClientChatReceivedEvent;
import net.minecraftforge.client.event.RegisterClientCommandsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class ForgeChatEvents implements ForgeEventHandlerManager.EventHandler
{
    @SubscribeEvent
    public void invoke(final ClientChatReceivedEvent event)
    {
        String sender = ChatEventHandler.resolveSenderName(event.getSender());
        Component overrideMessage = ChatEventHandler.getInstance().onClientChatEventReceived(event.getMessage(), sender);
        // A null result leaves the received message unchanged.
        if(overrideMessage != null) {
            event.setMessage(overrideMessage);
        }
    }

    /**
     * Registers {@code /jmc <sub> [value]} so the chat bridge fires for any
     * journeymap client chat string.
     * The command body itself is just dispatch — the actual handler runs in
     * ChatEventHandler.onChatEvent.
     */
    @SubscribeEvent
    public void onClientCommandRegistration(RegisterClientCommandsEvent event)
    {
        event.getDispatcher().register(Commands.literal("jmc")
            .then(Commands.argument("sub", StringArgumentType.string())
                .executes(ctx -> {
                    ChatEventHandler.getInstance().onChatEvent(ctx.getInput());
                    return 1;
                })
                .then(Commands.argument("value", StringArgumentType.greedyString())
                    .executes(ctx -> {
                        ChatEventHandler.getInstance().onChatEvent(ctx.getInput());
                        return 1;
                    }))));
    }
}
