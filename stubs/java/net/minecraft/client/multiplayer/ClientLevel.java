// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.client.multiplayer;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.level.Level;
import net.minecraftforge.client.model.data.ModelDataManager;

public class ClientLevel extends Level {
    private final ClientChunkCache chunkSource = new ClientChunkCache();
    private final ModelDataManager modelDataManager = new ModelDataManager();

    public ClientLevel(RegistryAccess registryAccess, int minBuildHeight, int height) {
        super(registryAccess, minBuildHeight, height);
    }

    public ClientChunkCache getChunkSource() {
        return chunkSource;
    }

    public ModelDataManager getModelDataManager() {
        return modelDataManager;
    }
}
