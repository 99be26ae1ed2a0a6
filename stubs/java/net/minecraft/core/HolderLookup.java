// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.core;

public interface HolderLookup<T> extends HolderGetter<T> {
    interface Provider {
        Provider EMPTY = new Provider() {
        };
    }

    interface RegistryLookup<T> extends HolderLookup<T> {
    }
}
