// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.world.level.chunk;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.stream.LongStream;

import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;

import net.minecraft.core.IdMap;
import net.minecraft.util.Mth;
import net.minecraft.util.SimpleBitStorage;

public class PalettedContainer<T> implements PalettedContainerRO<T> {
    private final IdMap<T> registry;
    private final Strategy strategy;
    /**
     * One object per cell is kept in a plain array, with no in-memory palette or packed bit
     * storage; the game stores palette indices in bit storage and resizes the palette as new
     * values appear.
     */
    private final Object[] values;

    public PalettedContainer(IdMap<T> registry, T value, Strategy strategy) {
        this.registry = registry;
        this.strategy = strategy;
        this.values = new Object[strategy.size()];
        Arrays.fill(values, value);
    }

    @Override
    public T get(int x, int y, int z) {
        return get(strategy.getIndex(x, y, z));
    }

    @SuppressWarnings("unchecked")
    private T get(int index) {
        return (T) values[index];
    }

    public void set(int x, int y, int z, T value) {
        // Writes have no thread check in this stub; the game's container locks on set and
        // getAndSet and throws when two threads write at once.
        values[strategy.getIndex(x, y, z)] = value;
    }

    public T getAndSet(int x, int y, int z, T value) {
        T old = get(x, y, z);
        set(x, y, z, value);
        return old;
    }

    @Override
    public PackedData<T> pack(IdMap<T> registry, Strategy strategy) {
        List<T> palette = new ArrayList<>();
        Map<T, Integer> paletteIndex = new IdentityHashMap<>();
        int[] ids = new int[values.length];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = paletteIndex.computeIfAbsent(get(i), value -> {
                palette.add(value);
                return palette.size() - 1;
            });
        }
        int bits = strategy.calculateBitsForSerialization(palette.size());
        return new PackedData<>(palette, bits == 0 ? Optional.empty()
                : Optional.of(LongStream.of(new SimpleBitStorage(bits, ids.length, ids).getRaw())));
    }

    private static <T> DataResult<PalettedContainer<T>> unpack(IdMap<T> registry, Strategy strategy, T value,
                                                               List<T> palette, Optional<long[]> data) {
        PalettedContainer<T> container = new PalettedContainer<>(registry, palette.get(0), strategy);
        int bits = strategy.calculateBitsForSerialization(palette.size());
        if (bits == 0) {
            return DataResult.success(container);
        }
        if (data.isEmpty()) {
            return DataResult.error(() -> "Missing values for non-zero storage");
        }
        SimpleBitStorage storage;
        try {
            storage = new SimpleBitStorage(bits, strategy.size(), data.get());
        } catch (SimpleBitStorage.InitializationException e) {
            return DataResult.error(() -> "Failed to read PalettedContainer: " + e.getMessage());
        }
        for (int i = 0; i < container.values.length; i++) {
            int id = storage.get(i);
            container.values[i] = id < palette.size() ? palette.get(id) : value;
        }
        return DataResult.success(container);
    }

    public static <T> Codec<PalettedContainer<T>> codecRW(IdMap<T> registry, Codec<T> codec, Strategy strategy, T value) {
        return codec(registry, codec, strategy, value, Function.identity());
    }

    public static <T> Codec<PalettedContainerRO<T>> codecRO(IdMap<T> registry, Codec<T> codec, Strategy strategy, T value) {
        return codec(registry, codec, strategy, value, container -> container);
    }

    private static <T, C extends PalettedContainerRO<T>> Codec<C> codec(IdMap<T> registry, Codec<T> codec, Strategy strategy,
                                                                        T value, Function<PalettedContainer<T>, C> wrap) {
        return new Codec<>() {
            @Override
            public <O> DataResult<O> encodeStart(DynamicOps<O> ops, C input) {
                PackedData<T> packed = input.pack(registry, strategy);
                List<O> palette = new ArrayList<>();
                for (T entry : packed.paletteEntries()) {
                    DataResult<O> encoded = codec.encodeStart(ops, entry);
                    if (!encoded.isSuccess()) {
                        return DataResult.error(() -> encoded.errorMessage().orElse(""));
                    }
                    palette.add(encoded.result().orElseThrow());
                }
                Map<String, O> map = new LinkedHashMap<>();
                map.put("palette", ops.createList(palette));
                packed.storage().ifPresent(data -> map.put("data", ops.createLongList(data)));
                return DataResult.success(ops.createMap(map));
            }

            @Override
            public <O> DataResult<C> parse(DynamicOps<O> ops, O input) {
                return ops.getMapValues(input).flatMap(map -> {
                    O paletteTag = map.get("palette");
                    if (paletteTag == null) {
                        return DataResult.error(() -> "No key palette");
                    }
                    return ops.getList(paletteTag).flatMap(entries -> {
                        if (entries.isEmpty()) {
                            return DataResult.error(() -> "Palette is empty");
                        }
                        List<T> palette = new ArrayList<>();
                        List<String> errors = new ArrayList<>();
                        for (O entry : entries) {
                            DataResult<T> parsed = codec.parse(ops, entry);
                            parsed.errorMessage().ifPresent(errors::add);
                            palette.add(parsed.result().orElse(value));
                        }
                        O dataTag = map.get("data");
                        Optional<long[]> data = dataTag == null ? Optional.empty()
                                : ops.getLongStream(dataTag).result().map(LongStream::toArray);
                        return unpack(registry, strategy, value, palette, data).flatMap(container -> errors.isEmpty()
                                ? DataResult.success(wrap.apply(container))
                                : DataResult.error(() -> String.join("; ", errors), wrap.apply(container)));
                    });
                });
            }
        };
    }

    public static class Strategy {
        public static final Strategy SECTION_STATES = new Strategy(4, 4);
        public static final Strategy SECTION_BIOMES = new Strategy(2, 1);

        private final int sizeBits;
        private final int minSerializedBits;

        private Strategy(int sizeBits, int minSerializedBits) {
            this.sizeBits = sizeBits;
            this.minSerializedBits = minSerializedBits;
        }

        public int size() {
            return 1 << sizeBits * 3;
        }

        public int getIndex(int x, int y, int z) {
            return (y << sizeBits | z) << sizeBits | x;
        }

        public int calculateBitsForSerialization(int paletteSize) {
            int bits = Mth.ceillog2(paletteSize);
            return bits == 0 ? 0 : Math.max(bits, minSerializedBits);
        }
    }
}
