// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft;

/**
 * Holds only some of Minecraft's formatting codes.
 */
public enum ChatFormatting {
    GRAY(0xAAAAAA), BLUE(0x5555FF), GREEN(0x55FF55), AQUA(0x55FFFF), RED(0xFF5555), YELLOW(0xFFFF55), WHITE(0xFFFFFF),
    UNDERLINE(null);

    private final Integer color;

    ChatFormatting(Integer color) {
        this.color = color;
    }

    public Integer getColor() {
        return color;
    }

    public boolean isColor() {
        return color != null;
    }
}
