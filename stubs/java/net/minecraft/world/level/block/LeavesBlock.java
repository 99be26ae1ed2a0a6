// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.world.level.block;

public class LeavesBlock extends Block {
    public LeavesBlock() {
        super(false, true, false);
    }
}
