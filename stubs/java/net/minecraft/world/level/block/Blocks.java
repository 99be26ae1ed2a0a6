// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.world.level.block;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluids;

public final class Blocks {
    public static final Block AIR = register("air", new Block(true, false, false));
    public static final Block STONE = register("stone", new Block(false, true, false));
    public static final Block GRASS_BLOCK = register("grass_block", new Block(false, true, false));
    public static final Block DIRT = register("dirt", new Block(false, true, false));
    public static final Block SAND = register("sand", new Block(false, true, false));
    public static final Block BEDROCK = register("bedrock", new Block(false, true, false));
    public static final Block WATER = register("water", new LiquidBlock(Fluids.WATER));
    public static final Block LAVA = register("lava", new LiquidBlock(Fluids.LAVA));
    public static final Block OAK_LOG = register("oak_log", new Block(false, true, false));
    public static final Block OAK_LEAVES = register("oak_leaves", new LeavesBlock());
    public static final Block VOID_AIR = register("void_air", new Block(true, false, false));
    public static final Block CAVE_AIR = register("cave_air", new Block(true, false, false));

    private Blocks() {
    }

    public static void bootstrap() {
    }

    private static Block register(String name, Block block) {
        Registry.register(BuiltInRegistries.BLOCK, ResourceKey.create(Registries.BLOCK, ResourceLocation.withDefaultNamespace(name)), block);
        // Only the default state of each block goes into the state id map, in declaration order,
        // so air gets id 0 and stone id 1; the game adds every state of every block.
        Block.BLOCK_STATE_REGISTRY.add(block.defaultBlockState());
        return block;
    }
}
