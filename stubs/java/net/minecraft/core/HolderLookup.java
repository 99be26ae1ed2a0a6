// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.core;

/** Access to registries by key. */
public interface HolderLookup<T> extends HolderGetter<T> {
    /** The registries a save or load may look up; this stand-in's savers need none of them. */
    interface Provider {
        Provider EMPTY = new Provider() {
        };
    }

    /** The holders of one registry. */
    interface RegistryLookup<T> extends HolderLookup<T> {
    }
}
