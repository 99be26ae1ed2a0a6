// Stand-in for Forge (net.minecraftforge), written from the mod's calls.
package net.minecraftforge.client.extensions.common;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fluids.FluidType;

public interface IClientFluidTypeExtensions {
    static IClientFluidTypeExtensions of(FluidType type) {
        return type;
    }

    ResourceLocation getStillTexture();

    int getTintColor();
}
