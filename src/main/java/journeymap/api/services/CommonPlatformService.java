package journeymap.api.services;

import net.minecraft.server.MinecraftServer;

/**
 * What the common code asks of the mod loader.
 */
public interface CommonPlatformService
{
    /**
     * The running server, or null when none runs.
     */
    MinecraftServer getServer();
}
