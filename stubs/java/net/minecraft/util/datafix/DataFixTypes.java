// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.util.datafix;

public enum DataFixTypes {
    LEVEL,
    OPTIONS
}
