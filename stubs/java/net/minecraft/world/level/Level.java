// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.world.level;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public abstract class Level {
    public static final ResourceKey<Level> OVERWORLD = ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace("overworld"));
    private final RegistryAccess registryAccess;
    private final int minBuildHeight;
    private final int height;

    protected Level(RegistryAccess registryAccess, int minBuildHeight, int height) {
        this.registryAccess = registryAccess;
        this.minBuildHeight = minBuildHeight;
        this.height = height;
    }

    /**
     * Every level in this stub reports the overworld key; in the game each level returns the key
     * of its own dimension.
     */
    public ResourceKey<Level> dimension() {
        return OVERWORLD;
    }

    public RegistryAccess registryAccess() {
        return registryAccess;
    }

    public int getMinBuildHeight() {
        return minBuildHeight;
    }

    public int getHeight() {
        return height;
    }

    public int getMaxBuildHeight() {
        return minBuildHeight + height;
    }

    public int getMinSection() {
        return minBuildHeight >> 4;
    }

    public int getMaxSection() {
        return (getMaxBuildHeight() - 1 >> 4) + 1;
    }

    public int getSectionsCount() {
        return getMaxSection() - getMinSection();
    }

    public int getSectionIndex(int y) {
        return (y >> 4) - getMinSection();
    }
}
