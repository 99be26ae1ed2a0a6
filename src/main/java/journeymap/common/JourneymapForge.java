package journeymap.common;

import journeymap.client.JourneymapClient;
import journeymap.client.event.ForgeEventHandlerManager;

import net.minecraftforge.fml.common.Mod;

/**
 * The class Forge loads: it starts the client side of the mod and puts its handlers on the event bus.
 */
@Mod(Journeymap.MOD_ID)
public class JourneymapForge
{
    public JourneymapForge()
    {
        new JourneymapClient();
        ForgeEventHandlerManager.registerHandlers();
    }
}
