// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.world.level.material;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fluids.FluidType;

public final class Fluids {
    private static final FluidType WATER_TYPE = new FluidType(ResourceLocation.parse("block/water_still"), 0xFF3F76E4);
    private static final FluidType LAVA_TYPE = new FluidType(ResourceLocation.parse("block/lava_still"), 0xFFFFFFFF);
    public static final FlowingFluid WATER = new FlowingFluid(WATER_TYPE);
    public static final FlowingFluid FLOWING_WATER = new FlowingFluid(WATER_TYPE);
    public static final FlowingFluid LAVA = new FlowingFluid(LAVA_TYPE);

    private Fluids() {
    }
}
