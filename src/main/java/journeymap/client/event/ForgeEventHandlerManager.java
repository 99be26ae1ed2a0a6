package journeymap.client.event;

import java.util.List;

import net.minecraftforge.common.MinecraftForge;

public class ForgeEventHandlerManager
{
    /**
     * Puts every handler's @SubscribeEvent methods on the Forge event bus.
     */
    public static void registerHandlers()
    {
        List.of(new ForgeChatEvents()).forEach(MinecraftForge.EVENT_BUS::register);
    }

    /**
     * A class whose @SubscribeEvent methods listen on the Forge event bus.
     */
    public interface EventHandler
    {
    }
}
