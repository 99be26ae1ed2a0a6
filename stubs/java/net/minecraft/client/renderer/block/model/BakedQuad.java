// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.client.renderer.block.model;

public class BakedQuad {
}
