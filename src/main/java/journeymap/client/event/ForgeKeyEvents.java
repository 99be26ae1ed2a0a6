package journeymap.client.event;

import journeymap.client.ui.UIManager;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The key that opens the map (J by default).
 */
public class ForgeKeyEvents implements ForgeEventHandlerManager.EventHandler
{
    static final KeyMapping OPEN_MAP = new KeyMapping("key.journeymap.map_toggle", 74, "key.categories.journeymap");

    @SubscribeEvent
    public void onKey(InputEvent.Key event)
    {
        while (OPEN_MAP.consumeClick())
        {
            UIManager.INSTANCE.getOrOpenFullscreenMap();
        }
    }

    /**
     * Listens on the mod's own bus, where the loader asks for key mappings.
     */
    public static class Registration
    {
        @SubscribeEvent
        public void onRegisterKeyMappings(RegisterKeyMappingsEvent event)
        {
            event.register(OPEN_MAP);
        }
    }
}
