/*
 * Supplies common code with the running server, taken from Forge's ServerLifecycleHooks.
 */
package journeymap.common.helpers;

import journeymap.api.services.CommonPlatformService;

import net.minecraft.server.MinecraftServer;
import net.minecraftforge.server.ServerLifecycleHooks;

public class ForgeCommonHooks implements CommonPlatformService
{
    @Override
    public MinecraftServer getServer()
    {
        return ServerLifecycleHooks.getCurrentServer();
    }
}
