// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.core;

import javax.annotation.Nullable;

public interface IdMap<T> {
    int DEFAULT = -1;

    int getId(T value);

    @Nullable
    T byId(int id);

    int size();
}
