// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.world.level.block;

/** Leaves: solid, but left out of the MOTION_BLOCKING_NO_LEAVES heightmap. */
public class LeavesBlock extends Block {
    public LeavesBlock() {
        super(false, true, false);
    }
}
