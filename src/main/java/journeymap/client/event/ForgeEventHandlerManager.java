package journeymap.client.event;

import java.util.List;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;

public class ForgeEventHandlerManager
{
    /**
     * Puts every handler's @SubscribeEvent methods on the Forge event bus.
     */
    public static void registerHandlers()
    {
        List.of(new ForgeChatEvents(), new ForgeKeyEvents(), new ForgeRenderLevelStageEvent()).forEach(MinecraftForge.EVENT_BUS::register);
        FMLJavaModLoadingContext.get().getModEventBus().register(new ForgeKeyEvents.Registration());
    }

    /**
     * A class whose @SubscribeEvent methods listen on the Forge event bus.
     */
    public interface EventHandler
    {
    }
}
