// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.world.level.storage;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtAccounter;
import net.minecraft.nbt.NbtIo;
import net.minecraft.world.level.saveddata.SavedData;

public class DimensionDataStorage {
    private final Map<String, SavedData> cache = new HashMap<>();
    private final Path dataFolder;
    private final HolderLookup.Provider registries;

    public DimensionDataStorage(Path dataFolder, HolderLookup.Provider registries) {
        this.dataFolder = dataFolder;
        this.registries = registries;
    }

    @SuppressWarnings("unchecked")
    public <T extends SavedData> T computeIfAbsent(SavedData.Factory<T> factory, String name) {
        T data = (T) cache.get(name);
        if (data == null) {
            Path file = getDataFile(name);
            if (Files.exists(file)) {
                try {
                    // Unlike Minecraft, the factory's type is ignored, so no data fixer upgrades
                    // the tag before deserializing.
                    data = factory.deserializer().apply(NbtIo.readCompressed(file, NbtAccounter.unlimitedHeap()).getCompound("data"), registries);
                } catch (IOException e) {
                    // Minecraft logs a read failure and builds a fresh instance instead of
                    // throwing.
                    throw new UncheckedIOException(e);
                }
            } else {
                data = factory.constructor().get();
            }
            cache.put(name, data);
        }
        return data;
    }

    public Path getDataFile(String name) {
        return dataFolder.resolve(name + ".dat");
    }

    public void save() {
        cache.forEach((name, data) -> {
            if (data.isDirty()) {
                CompoundTag root = new CompoundTag();
                root.put("data", data.save(new CompoundTag(), registries));
                try {
                    Path file = getDataFile(name);
                    Files.createDirectories(file.getParent());
                    NbtIo.writeCompressed(root, file);
                } catch (IOException e) {
                    throw new UncheckedIOException(e);
                }
                data.setDirty(false);
            }
        });
    }
}
