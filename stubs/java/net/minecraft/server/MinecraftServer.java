// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.server;

import java.nio.file.Path;

import net.minecraft.core.HolderLookup;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.DimensionDataStorage;

/** The (integrated) server of one world folder; its overworld keeps the saved data under data/. */
public class MinecraftServer {
    private final Path worldFolder;
    private final ServerLevel overworld;

    public MinecraftServer(Path worldFolder) {
        this.worldFolder = worldFolder;
        this.overworld = new ServerLevel(this, new DimensionDataStorage(worldFolder.resolve("data"), HolderLookup.Provider.EMPTY));
    }

    public ServerLevel overworld() {
        return overworld;
    }

    public Path getWorldFolder() {
        return worldFolder;
    }

    public boolean saveEverything(boolean suppressLogs, boolean flush, boolean force) {
        overworld.getDataStorage().save();
        return true;
    }
}
