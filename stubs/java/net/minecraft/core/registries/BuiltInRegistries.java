// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.core.registries;

import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

/** The registries built into the game (not loaded from data packs). */
public final class BuiltInRegistries {
    public static final Registry<Block> BLOCK = new MappedRegistry<>(Registries.BLOCK);

    static {
        // Registers the blocks, whichever of the two classes is loaded first.
        Blocks.bootstrap();
    }

    private BuiltInRegistries() {
    }
}
