// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.world.level.chunk.status;

/** A chunk still being generated (PROTOCHUNK) or a finished one (LEVELCHUNK). */
public enum ChunkType {
    PROTOCHUNK,
    LEVELCHUNK
}
