// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.world.level.chunk;

import java.util.EnumMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.levelgen.Heightmap;

public class LevelChunk {
    private final Level level;
    private final ChunkPos chunkPos;
    private final LevelChunkSection[] sections;
    private final Map<Heightmap.Types, Heightmap> heightmaps = new EnumMap<>(Heightmap.Types.class);

    public LevelChunk(Level level, ChunkPos chunkPos) {
        this.level = level;
        this.chunkPos = chunkPos;
        this.sections = new LevelChunkSection[level.getSectionsCount()];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = new LevelChunkSection(level.registryAccess().registryOrThrow(Registries.BIOME));
        }
        for (Heightmap.Types type : Heightmap.Types.values()) {
            if (type.keepAfterWorldgen()) {
                heightmaps.put(type, new Heightmap(this, type));
            }
        }
    }

    public ChunkPos getPos() {
        return chunkPos;
    }

    public LevelChunkSection[] getSections() {
        return sections;
    }

    public LevelChunkSection getSection(int index) {
        return sections[index];
    }

    public int getMinBuildHeight() {
        return level.getMinBuildHeight();
    }

    public int getMaxBuildHeight() {
        return level.getMaxBuildHeight();
    }

    public int getHeight() {
        return level.getHeight();
    }

    public int getMinSection() {
        return level.getMinSection();
    }

    public BlockState getBlockState(BlockPos pos) {
        int index = level.getSectionIndex(pos.getY());
        if (index < 0 || index >= sections.length) {
            return Blocks.VOID_AIR.defaultBlockState();
        }
        return sections[index].getBlockState(pos.getX() & 15, pos.getY() & 15, pos.getZ() & 15);
    }

    @Nullable
    public BlockState setBlockState(BlockPos pos, BlockState state, boolean isMoving) {
        LevelChunkSection section = sections[level.getSectionIndex(pos.getY())];
        int x = pos.getX() & 15;
        int z = pos.getZ() & 15;
        // Only the section and heightmaps change here; the game's version also runs block removal
        // and placement callbacks, updates block entities and marks the chunk unsaved.
        BlockState old = section.setBlockState(x, pos.getY() & 15, z, state);
        if (old == state) {
            return null;
        }
        for (Heightmap heightmap : heightmaps.values()) {
            heightmap.update(x, pos.getY(), z, state);
        }
        return old;
    }

    public Heightmap getOrCreateHeightmapUnprimed(Heightmap.Types type) {
        return heightmaps.computeIfAbsent(type, t -> new Heightmap(this, t));
    }
}
