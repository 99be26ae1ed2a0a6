// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.world.item;

import net.minecraft.resources.ResourceLocation;

public class Items {
    public static final Item FILLED_MAP = new Item(ResourceLocation.withDefaultNamespace("filled_map"));
}
