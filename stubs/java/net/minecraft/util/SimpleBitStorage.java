// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.util;

import java.util.Objects;

import javax.annotation.Nullable;

public class SimpleBitStorage {
    private final long[] data;
    private final int bits;
    private final long mask;
    private final int size;
    private final int valuesPerLong;

    public SimpleBitStorage(int bits, int size) {
        this(bits, size, (long[]) null);
    }

    public SimpleBitStorage(int bits, int size, int[] values) {
        this(bits, size);
        for (int i = 0; i < size; i++) {
            set(i, values[i]);
        }
    }

    public SimpleBitStorage(int bits, int size, @Nullable long[] data) {
        if (bits < 1 || bits > 32) {
            throw new IllegalArgumentException("Bits must be between 1 and 32: " + bits);
        }
        this.bits = bits;
        this.size = size;
        this.mask = (1L << bits) - 1L;
        this.valuesPerLong = 64 / bits;
        int expected = (size + valuesPerLong - 1) / valuesPerLong;
        if (data == null) {
            this.data = new long[expected];
        } else if (data.length != expected) {
            throw new InitializationException("Invalid length given for storage, got: " + data.length + " but expected: " + expected);
        } else {
            this.data = data;
        }
    }

    public int get(int index) {
        Objects.checkIndex(index, size);
        int cell = index / valuesPerLong;
        int shift = (index - cell * valuesPerLong) * bits;
        return (int) (data[cell] >> shift & mask);
    }

    public void set(int index, int value) {
        Objects.checkIndex(index, size);
        int cell = index / valuesPerLong;
        int shift = (index - cell * valuesPerLong) * bits;
        // A value wider than the bit width is silently masked here, so with 4 bits a value of 17
        // is stored as 1; the game's version throws for values outside 0 to the mask.
        data[cell] = data[cell] & ~(mask << shift) | ((long) value & mask) << shift;
    }

    public long[] getRaw() {
        return data;
    }

    public static class InitializationException extends RuntimeException {
        InitializationException(String message) {
            super(message);
        }
    }
}
