package journeymap.client.model.chunk;

import javax.annotation.Nullable;

import journeymap.common.chunk.JMChunkSnapshot;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.chunk.LevelChunk;
import net.minecraft.world.level.levelgen.Heightmap;

/**
 * Client metadata for one chunk: the live chunk it was made for (none once only a cached snapshot
 * is left) and the snapshot attached to it, if any.
 */
public class ChunkMD
{
    @Nullable
    private final LevelChunk chunk;
    @Nullable
    private JMChunkSnapshot snapshot;

    public ChunkMD(@Nullable LevelChunk chunk)
    {
        this.chunk = chunk;
    }

    public boolean hasLevelChunk()
    {
        return chunk != null;
    }

    public boolean hasChunk()
    {
        return hasLevelChunk();
    }

    public int getMinY()
    {
        return chunk.getMinBuildHeight();
    }

    /**
     * The live chunk's surface height: one above its top block.
     */
    public int getHeight(BlockPos blockPos)
    {
        return chunk.getOrCreateHeightmapUnprimed(Heightmap.Types.WORLD_SURFACE).getFirstAvailable(blockPos.getX() & 15, blockPos.getZ() & 15);
    }

    public int toWorldX(int localX)
    {
        return (chunk.getPos().x << 4) + localX;
    }

    public int toWorldZ(int localZ)
    {
        return (chunk.getPos().z << 4) + localZ;
    }

    public BlockState getChunkBlockState(BlockPos blockPos)
    {
        return chunk.getBlockState(blockPos);
    }

    @Nullable
    public LevelChunk getChunk()
    {
        return chunk;
    }

    @Nullable
    public JMChunkSnapshot getSnapshot()
    {
        return snapshot;
    }

    public void setSnapshot(@Nullable JMChunkSnapshot snapshot)
    {
        this.snapshot = snapshot;
    }
}
