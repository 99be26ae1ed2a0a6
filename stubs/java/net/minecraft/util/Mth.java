// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.util;

public final class Mth {
    private Mth() {
    }

    public static int ceillog2(int value) {
        return value <= 1 ? 0 : 32 - Integer.numberOfLeadingZeros(value - 1);
    }

    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }
}
