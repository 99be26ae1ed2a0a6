// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.annotation.Nullable;

import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final ResourceKey<? extends Registry<T>> key;
    private final List<Holder.Reference<T>> byId = new ArrayList<>();
    private final Map<ResourceKey<T>, Holder.Reference<T>> byKey = new HashMap<>();
    private final Map<T, Integer> toId = new IdentityHashMap<>();

    public MappedRegistry(ResourceKey<? extends Registry<T>> key) {
        this.key = key;
    }

    /**
     * Duplicate values are accepted here, unlike the game, which also rejects them.
     */
    public Holder.Reference<T> register(ResourceKey<T> key, T value) {
        if (byKey.containsKey(key)) {
            throw new IllegalStateException("Adding duplicate key '" + key + "' to registry");
        }
        Holder.Reference<T> holder = new Holder.Reference<>(key, value);
        toId.put(value, byId.size());
        byId.add(holder);
        byKey.put(key, holder);
        return holder;
    }

    @Override
    public ResourceKey<? extends Registry<T>> key() {
        return key;
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(ResourceKey<T> key) {
        return Optional.ofNullable(byKey.get(key));
    }

    @Override
    public Optional<Holder.Reference<T>> getHolder(int id) {
        return id >= 0 && id < byId.size() ? Optional.of(byId.get(id)) : Optional.empty();
    }

    @Nullable
    @Override
    public ResourceLocation getKey(T value) {
        return getHolder(getId(value)).map(h -> h.key().location()).orElse(null);
    }

    @Override
    public int getId(T value) {
        return toId.getOrDefault(value, DEFAULT);
    }

    @Nullable
    @Override
    public T byId(int id) {
        return getHolder(id).map(Holder::value).orElse(null);
    }

    @Override
    public int size() {
        return byId.size();
    }

    @Override
    public String toString() {
        return "Registry[" + key.location() + "]";
    }
}
