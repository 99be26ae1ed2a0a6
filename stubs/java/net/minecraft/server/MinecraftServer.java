// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.server;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraft.core.HolderLookup;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.storage.DimensionDataStorage;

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
        try {
            Files.createDirectories(worldFolder);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // Only the overworld's saved data is written here; the game's version also saves chunks,
        // player data and every loaded dimension.
        overworld.getDataStorage().save();
        return true;
    }
}
