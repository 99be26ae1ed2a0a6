// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.world.level.chunk.status;

public enum ChunkType {
    PROTOCHUNK,
    LEVELCHUNK
}
