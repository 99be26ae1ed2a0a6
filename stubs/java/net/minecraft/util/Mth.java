// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.util;

/** Math helpers. */
public final class Mth {
    private Mth() {
    }

    /** The bits needed for values below {@code value}: ceil(log2(value)), 0 for 0 and 1. */
    public static int ceillog2(int value) {
        return value <= 1 ? 0 : 32 - Integer.numberOfLeadingZeros(value - 1);
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }
}
