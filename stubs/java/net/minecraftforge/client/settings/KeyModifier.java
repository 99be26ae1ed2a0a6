// Stand-in for Forge (net.minecraftforge), written from the mod's calls.
package net.minecraftforge.client.settings;

import com.mojang.blaze3d.platform.InputConstants;

public enum KeyModifier {
    CONTROL(341), SHIFT(340), ALT(342), NONE(-1);

    private final int left;

    KeyModifier(int left) {
        this.left = left;
    }

    public boolean matches(InputConstants.Key key) {
        int k = key.getValue();
        // On macOS Forge's CONTROL means Command; not here.
        return this == NONE ? !CONTROL.matches(key) && !SHIFT.matches(key) && !ALT.matches(key) : k == left || k == left + 4;
    }
}
