// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public record Item(ResourceLocation id) {
}
