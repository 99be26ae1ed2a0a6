// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.IdMapper;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    public static final IdMapper<BlockState> BLOCK_STATE_REGISTRY = new IdMapper<>();

    static {
        Blocks.bootstrap();
    }

    private final boolean air;
    private final boolean solid;
    private final boolean liquid;
    private final BlockState defaultBlockState;

    public Block(boolean air, boolean solid, boolean liquid) {
        this.air = air;
        this.solid = solid;
        this.liquid = liquid;
        // Each block has exactly one state in this stub, while the game builds one state for each
        // combination of the block's property values.
        this.defaultBlockState = new BlockState(this);
    }

    public BlockState defaultBlockState() {
        return defaultBlockState;
    }

    public boolean isAir() {
        return air;
    }

    public boolean isSolid() {
        return solid;
    }

    public boolean isLiquid() {
        return liquid;
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.BLOCK.getKey(this) + "}";
    }
}
