package journeymap.client.event;

import journeymap.client.ui.UIManager;
import journeymap.client.ui.waypointmanager.WaypointManagerScreen;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * The keys that open the map (J by default) and the waypoint manager (B).
 */
public class ForgeKeyEvents implements ForgeEventHandlerManager.EventHandler
{
    static final KeyMapping OPEN_MAP = new KeyMapping("key.journeymap.map_toggle", 74, "key.categories.journeymap");
    static final KeyMapping OPEN_WAYPOINTS = new KeyMapping("key.journeymap.waypoint_manager", 66, "key.categories.journeymap");

    @SubscribeEvent
    public void onKey(InputEvent.Key event)
    {
        while (OPEN_MAP.consumeClick())
        {
            UIManager.INSTANCE.getOrOpenFullscreenMap();
        }
        while (OPEN_WAYPOINTS.consumeClick())
        {
            new WaypointManagerScreen().display();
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
            event.register(OPEN_WAYPOINTS);
        }
    }
}
