// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.world.level.material;

import net.minecraftforge.fluids.FluidType;

public class FlowingFluid {
    private final FluidType fluidType;

    public FlowingFluid(FluidType fluidType) {
        this.fluidType = fluidType;
    }

    public FluidType getFluidType() {
        return fluidType;
    }
}
