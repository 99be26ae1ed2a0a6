// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.client.gui.layouts;

public class LayoutSettings {
    float xAlignment;
    float yAlignment;

    public static LayoutSettings defaults() {
        return new LayoutSettings();
    }

    public LayoutSettings copy() {
        LayoutSettings copy = new LayoutSettings();
        copy.xAlignment = xAlignment;
        copy.yAlignment = yAlignment;
        return copy;
    }

    public LayoutSettings alignHorizontallyCenter() {
        xAlignment = 0.5f;
        return this;
    }

    public LayoutSettings alignHorizontallyRight() {
        xAlignment = 1f;
        return this;
    }

    public LayoutSettings alignVerticallyMiddle() {
        yAlignment = 0.5f;
        return this;
    }
}
