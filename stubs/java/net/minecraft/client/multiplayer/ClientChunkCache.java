// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.client.multiplayer;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Nullable;

import net.minecraft.world.level.ChunkPos;
import net.minecraft.world.level.chunk.LevelChunk;

public class ClientChunkCache {
    private final Map<Long, LevelChunk> chunks = new HashMap<>();

    @Nullable
    public LevelChunk getChunkNow(int x, int z) {
        return chunks.get(ChunkPos.asLong(x, z));
    }

    /**
     * Stores the chunk as given; Minecraft's version decodes packet data.
     */
    public void replaceWithPacketData(LevelChunk chunk) {
        chunks.put(chunk.getPos().toLong(), chunk);
    }

    public void drop(ChunkPos pos) {
        chunks.remove(pos.toLong());
    }
}
