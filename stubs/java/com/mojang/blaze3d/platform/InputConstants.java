// Stand-in for Mojang's blaze3d (com.mojang.blaze3d), written from the mod's calls.
package com.mojang.blaze3d.platform;

public class InputConstants {
    public static Key getKey(int keyCode, int scanCode) {
        return new Key(keyCode);
    }

    public record Key(int getValue) {
    }
}
