// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.client;

import java.util.HashMap;
import java.util.Map;

import net.minecraftforge.client.settings.KeyModifier;

public class KeyMapping {
    private static final Map<Integer, KeyMapping> MAP = new HashMap<>();
    private final int key;
    private int clickCount;

    public KeyMapping(String name, int key, String category) {
        this.key = key;
    }

    public static void register(KeyMapping mapping) {
        MAP.put(mapping.key, mapping);
    }

    public static void click(int key) {
        KeyMapping mapping = MAP.get(key);
        if (mapping != null) {
            mapping.clickCount++;
        }
    }

    public boolean consumeClick() {
        if (clickCount == 0) {
            return false;
        }
        clickCount--;
        return true;
    }

    /**
     * Compares only the key code and ignores the scan code, unlike Minecraft for scancode-type
     * keys.
     */
    public boolean matches(int keyCode, int scanCode) {
        return keyCode == key;
    }

    public KeyModifier getKeyModifier() {
        return KeyModifier.NONE;
    }
}
