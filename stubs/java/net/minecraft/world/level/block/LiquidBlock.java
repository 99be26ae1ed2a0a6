// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.world.level.material.FlowingFluid;

public class LiquidBlock extends Block {
    private final FlowingFluid fluid;

    public LiquidBlock(FlowingFluid fluid) {
        super(false, false, true);
        this.fluid = fluid;
    }

    public FlowingFluid getFluid() {
        return fluid;
    }
}
