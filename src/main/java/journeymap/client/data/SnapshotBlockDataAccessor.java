/*
 * Answers surface height, block state and biome for a block position by trying a chunk's in-memory
 * snapshot, then the live chunk, then the snapshot stored in JMChunkCache. getTopY can also fall
 * back to the top of the current underground slice, and finally to NO_HEIGHT. getBlockState and
 * getBiome share getSnapshot and resolveTopY, so all three agree on which Y counts as the surface.
 * Surface maps step one below the reported height, clamped to the build floor, while underground
 * maps use the height as given.
 */
package journeymap.client.data;

import javax.annotation.Nullable;

import journeymap.client.model.chunk.ChunkMD;
import journeymap.client.model.map.MapType;
import journeymap.common.chunk.JMChunkCache;
import journeymap.common.chunk.JMChunkSnapshot;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.util.Mth;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Shared block lookups (top Y, block state, biome) from live chunk data,
 * snapshots, or the chunk snapshot cache.
 */
public enum SnapshotBlockDataAccessor {
    INSTANCE;

    /**
     * Sentinel returned by getTopY when no source yields a height; check for it before using the
     * result as a Y coordinate.
     */
    public static final int NO_HEIGHT = Integer.MIN_VALUE;

    public int getTopY(BlockPos blockPos, MapType mapType) {
        // ALLOW_CACHED lets a cached ChunkMD answer here, whereas getSnapshot asks only for
        // LIVE_ONLY.
        ChunkMD chunkMD = DataCache.INSTANCE.getChunkMD(ChunkPos.asLong(blockPos), DataCache.ChunkQueryIntent.ALLOW_CACHED);
        if (chunkMD != null) {
            JMChunkSnapshot snapshot = chunkMD.getSnapshot();
            if (snapshot != null) {
                return resolveTopY(snapshot.getHeight(blockPos, mapType), snapshot.getMinBuildHeight(), mapType);
            }
            if (chunkMD.hasChunk()) {
                // For an underground map with a slice, the live chunk's height is ignored and the
                // column is scanned downward from the slice top instead.
                if (mapType != null && mapType.isUnderground() && mapType.vSlice != null) {
                    return scanUndergroundTopY(chunkMD, blockPos, mapType);
                }
                return resolveTopY(chunkMD.getHeight(blockPos), chunkMD.getMinY(), mapType);
            }
        }

        JMChunkSnapshot cachedSnapshot = getCachedSnapshot(blockPos);
        if (cachedSnapshot != null) {
            return resolveTopY(cachedSnapshot.getHeight(blockPos, mapType), cachedSnapshot.getMinBuildHeight(), mapType);
        } 

        // With no chunk data at all, an underground map still gets a usable Y: the slice top,
        // clamped to the level's build range.
        if(mapType != null && mapType.isUnderground() && mapType.vSlice != null) {
            Minecraft mc = Minecraft.getInstance();
            if(mc != null && mc.level != null) {
                // Slice Top Plus 15, so level 3 == 63
                return getSliceTopY(mapType, mc.level.getMinBuildHeight(), mc.level.getMaxBuildHeight());
            }
        }

        return NO_HEIGHT;
    }

    @Nullable
    public BlockState getBlockState(BlockPos blockPos, MapType mapType) {
        JMChunkSnapshot snapshot = getSnapshot(blockPos);
        if (snapshot != null) {
            int topY = resolveTopY(snapshot.getHeight(blockPos, mapType), snapshot.getMinBuildHeight(), mapType);
            // The snapshot is indexed by chunk-local X/Z, so only the low four bits of the world
            // coordinates are kept; e.g. x = -17 gives -17 & 0xf = 15.
            return snapshot.getBlockState(blockPos.getX() & 0xf, topY, blockPos.getZ() & 0xf);
        }
        return null;
    }

    @Nullable
    public Biome getBiome(BlockPos blockPos, MapType mapType) {
        JMChunkSnapshot snapshot = getSnapshot(blockPos);
        if (snapshot != null) {
            int topY = resolveTopY(snapshot.getHeight(blockPos, mapType), snapshot.getMinBuildHeight(), mapType);
            Holder<Biome> holder = snapshot.getBiomeHolder(blockPos.getX() & 0xf, topY, blockPos.getZ() & 0xf);
            // A missing holder yields null rather than a default biome.
            return holder != null ? holder.value() : null;
        }
        return null;
    }

    @Nullable
    private JMChunkSnapshot getSnapshot(BlockPos blockPos) {
        // Only a live ChunkMD is consulted here; if it has no snapshot, the stored chunk cache is
        // tried next.
        ChunkMD chunkMD = DataCache.INSTANCE.getChunkMD(ChunkPos.asLong(blockPos), DataCache.ChunkQueryIntent.LIVE_ONLY);
        if (chunkMD != null) {
            JMChunkSnapshot snapshot = chunkMD.getSnapshot();
            if (snapshot != null) {
                return snapshot;
            }
        }

        return getCachedSnapshot(blockPos);
    }

    @Nullable
    private JMChunkSnapshot getCachedSnapshot(BlockPos blockPos) {
        Minecraft minecraft = Minecraft.getInstance();
        // Without a loaded level there is nothing to look up the cache against, so the result is
        // null.
        if (minecraft == null || minecraft.level == null) {
            return null;
        }

        return JMChunkCache.INSTANCE.getOrLoad(new ChunkPos(blockPos), minecraft.level);
    }

    private static int getSliceTopY(MapType mapType, int minBuildHeight, int maxBuildHeight) {
        // Each slice is 16 blocks tall and its top is (n+1)*16-1; e.g. slice 3 gives 63 and slice
        // -4 gives -49. The result is then clamped to [minBuildHeight, maxBuildHeight-1].
        int sliceTopY = ((mapType.vSlice.intValue() + 1) << 4) - 1;
        return Mth.clamp(sliceTopY, minBuildHeight, maxBuildHeight - 1);
    }

    private static int resolveTopY(int height, int minBuildHeight, @Nullable MapType mapType) {
        // Surface example: height 70 with floor -64 gives 69, and height -64 gives max(-64, -65) =
        // -64.
        return (mapType != null && mapType.isUnderground()) ? height : Math.max(minBuildHeight, height - 1);
    }

    private static int scanUndergroundTopY(ChunkMD chunkMD, BlockPos basePos, MapType mapType) {
        int minY = chunkMD.getMinY();
        // maxY is the highest buildable Y, so maxY + 1 is passed below to match getSliceTopY's
        // exclusive upper bound.
        int maxY = chunkMD.getChunk().getMaxBuildHeight() - 1;
        int startY = getSliceTopY(mapType, minY, maxY + 1);
        int chunkLocalX = basePos.getX() & 0xf;
        int chunkLocalZ = basePos.getZ() & 0xf;
        int worldX = chunkMD.toWorldX(chunkLocalX);
        int worldZ = chunkMD.toWorldZ(chunkLocalZ);
        BlockPos.MutableBlockPos mutablePos = new BlockPos.MutableBlockPos(worldX, startY, worldZ);

        // Walks down from the slice top and stops at the first solid block that has air directly
        // above it. When the slice top sits inside rock, this reports the floor of the first open
        // space below rather than the rock itself.
        for (int y = startY; y >= minY; y--) {
            mutablePos.setY(y);
            BlockState state = chunkMD.getChunkBlockState(mutablePos);
            if (state.isAir() || state.is(Blocks.VOID_AIR)) {
                continue;
            }

            // At or above the last buildable Y there is no block above to test, so a solid block
            // there counts as the top.
            if (y >= maxY) {
                return y;
            }

            mutablePos.setY(y + 1);
            boolean hasAirAbove = chunkMD.getChunkBlockState(mutablePos).isAir();
            mutablePos.setY(y);
            if (hasAirAbove) {
                return y;
            }
        }

        // A column that is all air, or solid with no air gap, falls back to the slice top.
        return startY;
    }
}
