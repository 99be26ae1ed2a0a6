package journeymap.client.model.block;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

/**
 * A block state as the map knows it.
 */
public class BlockMD
{
    private final BlockState blockState;

    public BlockMD(BlockState blockState)
    {
        this.blockState = blockState;
    }

    public Block getBlock()
    {
        return blockState.getBlock();
    }
}
