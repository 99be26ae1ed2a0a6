// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.client.resources.model;

import java.util.stream.Stream;

import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.InventoryMenu;
import net.minecraft.world.level.material.Fluids;

public class ModelManager {
    /**
     * Only water and lava still textures, not every block texture.
     */
    private final TextureAtlas blockAtlas = new TextureAtlas(Stream.of(Fluids.WATER, Fluids.LAVA).map(f -> f.getFluidType().getStillTexture()));

    public TextureAtlas getAtlas(ResourceLocation location) {
        return InventoryMenu.BLOCK_ATLAS.equals(location) ? blockAtlas : null;
    }
}
