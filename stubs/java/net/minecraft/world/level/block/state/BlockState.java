// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.world.level.block.state;

import java.util.Map;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

public class BlockState {
    /**
     * Only the block name is written and read; block properties are neither encoded nor parsed, so
     * decoding always yields the default state, unlike the game's codec, which also handles a
     * Properties map.
     */
    public static final Codec<BlockState> CODEC = new Codec<>() {
        @Override
        public <T> DataResult<T> encodeStart(DynamicOps<T> ops, BlockState input) {
            return DataResult.success(ops.createMap(Map.of("Name", ops.createString(BuiltInRegistries.BLOCK.getKey(input.owner).toString()))));
        }

        @Override
        public <T> DataResult<BlockState> parse(DynamicOps<T> ops, T input) {
            return ops.getMapValues(input)
                    .flatMap(map -> map.containsKey("Name") ? ops.getStringValue(map.get("Name")) : DataResult.error(() -> "No key Name"))
                    .flatMap(name -> {
                        ResourceLocation id = ResourceLocation.tryParse(name);
                        return id == null ? DataResult.error(() -> "Not a valid resource location: " + name)
                                : BuiltInRegistries.BLOCK.getHolder(id).<DataResult<BlockState>>map(h -> DataResult.success(h.value().defaultBlockState()))
                                .orElseGet(() -> DataResult.error(() -> "Unknown block: " + name));
                    });
        }
    };

    private final Block owner;

    public BlockState(Block owner) {
        this.owner = owner;
    }

    public Block getBlock() {
        return owner;
    }

    public boolean is(Block block) {
        return owner == block;
    }

    public boolean isAir() {
        return owner.isAir();
    }

    public boolean blocksMotion() {
        return owner.isSolid();
    }

    public boolean liquid() {
        return owner.isLiquid();
    }

    @Override
    public String toString() {
        return owner.toString();
    }
}
