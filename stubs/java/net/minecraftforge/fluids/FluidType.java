// Stand-in for Forge (net.minecraftforge), written from the mod's calls.
package net.minecraftforge.fluids;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.extensions.common.IClientFluidTypeExtensions;

public record FluidType(ResourceLocation getStillTexture, int getTintColor) implements IClientFluidTypeExtensions {
}
