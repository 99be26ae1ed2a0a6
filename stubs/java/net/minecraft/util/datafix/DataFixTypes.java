// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL,
    PLAYER,
    CHUNK,
    SAVED_DATA_COMMAND_STORAGE,
    OPTIONS
}
