// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.world.level.levelgen;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.util.SimpleBitStorage;
import net.minecraft.world.level.block.LeavesBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;

public class Heightmap {
    private final LevelChunk chunk;
    private final Predicate<BlockState> isOpaque;
    private final SimpleBitStorage data;

    public Heightmap(LevelChunk chunk, Types type) {
        this.chunk = chunk;
        this.isOpaque = type.isOpaque();
        this.data = new SimpleBitStorage(Mth.ceillog2(chunk.getHeight() + 1), 256);
    }

    public boolean update(int x, int y, int z, BlockState state) {
        int height = getFirstAvailable(x, z);
        if (y <= height - 2) {
            return false;
        }
        if (isOpaque.test(state)) {
            if (y >= height) {
                setHeight(x, z, y + 1);
                return true;
            }
        } else if (height - 1 == y) {
            BlockPos.MutableBlockPos pos = new BlockPos.MutableBlockPos();
            for (int below = y - 1; below >= chunk.getMinBuildHeight(); --below) {
                if (isOpaque.test(chunk.getBlockState(pos.set(x, below, z)))) {
                    setHeight(x, z, below + 1);
                    return true;
                }
            }
            setHeight(x, z, chunk.getMinBuildHeight());
            return true;
        }
        return false;
    }

    public int getFirstAvailable(int x, int z) {
        return data.get(x + z * 16) + chunk.getMinBuildHeight();
    }

    private void setHeight(int x, int z, int height) {
        data.set(x + z * 16, height - chunk.getMinBuildHeight());
    }

    public enum Types {
        WORLD_SURFACE_WG("WORLD_SURFACE_WG", false, Types::notAir),
        WORLD_SURFACE("WORLD_SURFACE", true, Types::notAir),
        OCEAN_FLOOR_WG("OCEAN_FLOOR_WG", false, BlockState::blocksMotion),
        OCEAN_FLOOR("OCEAN_FLOOR", true, BlockState::blocksMotion),
        /**
         * Minecraft's MOTION_BLOCKING and MOTION_BLOCKING_NO_LEAVES predicates test for a
         * non-empty fluid state, which also counts waterlogged blocks; these stubs call liquid()
         * instead.
         */
        MOTION_BLOCKING("MOTION_BLOCKING", true, state -> state.blocksMotion() || state.liquid()),
        MOTION_BLOCKING_NO_LEAVES("MOTION_BLOCKING_NO_LEAVES", true,
                state -> (state.blocksMotion() || state.liquid()) && !(state.getBlock() instanceof LeavesBlock));

        private final String serializationKey;
        private final boolean keepAfterWorldgen;
        private final Predicate<BlockState> isOpaque;

        Types(String serializationKey, boolean keepAfterWorldgen, Predicate<BlockState> isOpaque) {
            this.serializationKey = serializationKey;
            this.keepAfterWorldgen = keepAfterWorldgen;
            this.isOpaque = isOpaque;
        }

        private static boolean notAir(BlockState state) {
            return !state.isAir();
        }

        public String getSerializationKey() {
            return serializationKey;
        }

        public boolean keepAfterWorldgen() {
            return keepAfterWorldgen;
        }

        public Predicate<BlockState> isOpaque() {
            return isOpaque;
        }
    }
}
