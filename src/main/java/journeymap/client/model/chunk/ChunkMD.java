package journeymap.client.model.chunk;

import javax.annotation.Nullable;

import journeymap.common.chunk.JMChunkSnapshot;
import net.minecraft.world.level.chunk.LevelChunk;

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
