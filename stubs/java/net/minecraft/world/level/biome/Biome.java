// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.world.level.biome;

/** A biome; its identity is its entry in the level's biome registry. */
public class Biome {
}
