// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.world.level.chunk;

import java.util.List;
import java.util.Optional;
import java.util.stream.LongStream;

import net.minecraft.core.IdMap;

/** Read access to a paletted container. */
public interface PalettedContainerRO<T> {
    T get(int x, int y, int z);

    /** The distinct values in first-seen order, and each cell's palette index packed as chunk NBT stores it. */
    PackedData<T> pack(IdMap<T> registry, PalettedContainer.Strategy strategy);

    record PackedData<T>(List<T> paletteEntries, Optional<LongStream> storage) {
    }
}
