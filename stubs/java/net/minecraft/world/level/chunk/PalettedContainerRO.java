// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.world.level.chunk;

import java.util.List;
import java.util.Optional;
import java.util.stream.LongStream;

import net.minecraft.core.IdMap;

public interface PalettedContainerRO<T> {
    T get(int x, int y, int z);

    PackedData<T> pack(IdMap<T> registry, PalettedContainer.Strategy strategy);

    record PackedData<T>(List<T> paletteEntries, Optional<LongStream> storage) {
    }
}
