package journeymap.client.data;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import journeymap.client.model.chunk.ChunkMD;
import journeymap.common.chunk.JMChunkCache;
import journeymap.common.chunk.JMChunkSnapshot;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

/**
 * Chunk metadata of the client's level. Each look-up of a live chunk puts its snapshot as it is now
 * into the snapshot cache, which answers for it once it is unloaded; the cache file is written when
 * the chunk is first seen and when it is found unloaded.
 */
public enum DataCache {
    INSTANCE;

    public enum ChunkQueryIntent {
        LIVE_ONLY, ALLOW_CACHED
    }

    private final Map<Long, ChunkMD> liveChunks = new ConcurrentHashMap<>();

    /**
     * The live chunk's metadata, else with ALLOW_CACHED one holding only its cached snapshot, or null.
     */
    @Nullable
    public ChunkMD getChunkMD(long chunkPos, ChunkQueryIntent intent) {
        ClientLevel level = Minecraft.getInstance().level;
        if (level == null) {
            return null;
        }
        ChunkPos pos = new ChunkPos(chunkPos);
        LevelChunk chunk = level.getChunkSource().getChunkNow(pos.x, pos.z);
        if (chunk != null) {
            ChunkMD chunkMD = liveChunks.get(chunkPos);
            boolean firstSight = chunkMD == null || chunkMD.getChunk() != chunk;
            if (firstSight) {
                chunkMD = new ChunkMD(chunk);
                liveChunks.put(chunkPos, chunkMD);
            }
            JMChunkCache.INSTANCE.put(JMChunkSnapshot.fromChunkMD(chunkMD, null), level, firstSight);
            return chunkMD;
        }
        ChunkMD unloaded = liveChunks.remove(chunkPos);
        if (unloaded != null) {
            JMChunkCache.INSTANCE.put(JMChunkSnapshot.fromChunkMD(unloaded, null), level, true);
        }
        JMChunkSnapshot snapshot = intent == ChunkQueryIntent.ALLOW_CACHED ? JMChunkCache.INSTANCE.getOrLoad(pos, level) : null;
        if (snapshot == null) {
            return null;
        }
        ChunkMD chunkMD = new ChunkMD(null);
        chunkMD.setSnapshot(snapshot);
        return chunkMD;
    }
}
