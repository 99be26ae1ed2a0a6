// Stand-in for Forge (net.minecraftforge), written from the mod's calls.
package net.minecraftforge.client.model.data;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;

public class ModelDataManager {
    private final Map<BlockPos, ModelData> data = new HashMap<>();

    public ModelData getAt(BlockPos pos) {
        return data.get(pos);
    }
}
