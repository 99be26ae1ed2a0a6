/*
 * Tests how the block data accessor answers top height, block state and biome in the test host's
 * world. Each answer is checked first from loaded chunks, then after those chunks are dropped,
 * when it must come from the snapshot cache. The tests also cover underground slices and positions
 * with no data at all. One game is booted for the whole class, so changes a test makes, such as a
 * placed log, stay in the world.
 */
package journeymap.client.data;

import java.nio.file.Path;

import journeymap.TestGame;
import journeymap.client.model.map.MapType;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.biome.Biomes;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.chunk.LevelChunk;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static journeymap.client.data.SnapshotBlockDataAccessor.INSTANCE;
import static journeymap.client.data.SnapshotBlockDataAccessor.NO_HEIGHT;
import static org.junit.jupiter.api.Assertions.*;

class SnapshotBlockDataAccessorTest {
    @TempDir
    static Path gameDir;
    static Minecraft mc;

    @BeforeAll
    static void boot() {
        mc = TestGame.boot(gameDir);
    }

    @Test
    void answersFromTheLiveChunkThenFromTheSnapshotCacheOnceItIsUnloaded() {
        // The host's world is grass at 63 over dirt and stone around the origin
        BlockPos pos = new BlockPos(-5, 0, 7);
        // On the surface map, the top is the grass at 63.
        assertEquals(63, INSTANCE.getTopY(pos, MapType.surface()));
        assertEquals(Blocks.GRASS_BLOCK, INSTANCE.getBlockState(pos.offset(0, 63, 0), MapType.surface()).getBlock());
        assertEquals(Biomes.PLAINS.location(), mc.level.registryAccess().registryOrThrow(Registries.BIOME)
                .getKey(INSTANCE.getBiome(pos.offset(0, 63, 0), MapType.surface())));

        // Dropping the chunk unloads it, so the same answers must now come from the snapshot
        // cache.
        mc.level.getChunkSource().drop(new ChunkPos(pos));
        assertEquals(63, INSTANCE.getTopY(pos, MapType.surface()));
        assertEquals(Blocks.GRASS_BLOCK, INSTANCE.getBlockState(pos.offset(0, 63, 0), MapType.surface()).getBlock());
    }

    @Test
    void followsAChangedLiveChunkAndKeepsItsLatestStateOnceUnloaded() {
        BlockPos pos = new BlockPos(3, 65, -3);
        assertEquals(63, INSTANCE.getTopY(pos, MapType.surface()));
        // Places the log at y 65 in loaded chunk (0, -1), which holds x 3, z -3 because 3 >> 4 is
        // 0 and -3 >> 4 is -1.
        mc.level.getChunkSource().getChunkNow(0, -1).setBlockState(pos, Blocks.OAK_LOG.defaultBlockState(), false);
        // Runs twice: first with the chunk loaded, then after it is dropped, so the cached
        // snapshot must also hold the log.
        for (int loaded = 1; loaded >= 0; loaded--) {
            assertEquals(65, INSTANCE.getTopY(pos, MapType.surface()));
            assertEquals(Blocks.OAK_LOG, INSTANCE.getBlockState(pos, MapType.surface()).getBlock());
            mc.level.getChunkSource().drop(new ChunkPos(pos));
        }
    }

    @Test
    void scansALiveChunkUndergroundAndFallsBackToTheClampedSliceTop() {
        // Chunk (5, 5) covers x and z from 80 to 95, so column (80, 80) lies in it.
        LevelChunk chunk = new LevelChunk(mc.level, new ChunkPos(5, 5));
        for (int y = -64; y < 80; y++) {
            // Builds stone from -64 to 79 with air from 50 to 69, a cave whose floor is the stone
            // at 49.
            chunk.setBlockState(new BlockPos(80, y, 80), (y >= 50 && y < 70 ? Blocks.AIR : Blocks.STONE).defaultBlockState(), false);
        }
        // Loads the chunk as if the server had sent it, so it counts as a live chunk.
        mc.level.getChunkSource().replaceWithPacketData(chunk);
        // Slice 3 tops out at 63, inside the cave: the floor at 49 is the first block with air above
        assertEquals(49, INSTANCE.getTopY(new BlockPos(80, 0, 80), MapType.underground(3)));
        // Slice 1 tops out at 31, in solid stone: its top is the answer
        assertEquals(31, INSTANCE.getTopY(new BlockPos(80, 0, 80), MapType.underground(1)));

        // With no data: nothing for the surface, the slice top for a slice, within the world
        BlockPos unknown = new BlockPos(5000, 0, 5000);
        assertEquals(NO_HEIGHT, INSTANCE.getTopY(unknown, MapType.surface()));
        // No block state is known there either, so the result is null.
        assertNull(INSTANCE.getBlockState(unknown, MapType.surface()));
        // Slice n tops out at 16n + 15, so slice 2 gives 47, matching 63 for slice 3 and 31 for
        // slice 1.
        assertEquals(47, INSTANCE.getTopY(unknown, MapType.underground(2)));
        // 16 × 30 + 15 = 495 lies past the world's top, so the answer is clamped to 319.
        assertEquals(319, INSTANCE.getTopY(unknown, MapType.underground(30)));
    }
}
