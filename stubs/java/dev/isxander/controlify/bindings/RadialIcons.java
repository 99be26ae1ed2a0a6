// Stand-in for the Controlify API (dev.isxander.controlify), written from the mod's calls.
package dev.isxander.controlify.bindings;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;

public class RadialIcons {
    public static ResourceLocation getItem(Item item) {
        return item.id();
    }
}
