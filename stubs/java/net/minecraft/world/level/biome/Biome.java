// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.world.level.biome;

public class Biome {
}
