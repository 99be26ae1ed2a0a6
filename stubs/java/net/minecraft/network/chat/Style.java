// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.network.chat;

import net.minecraft.ChatFormatting;

public final class Style {
    public static final Style EMPTY = new Style(null, false, false, null);

    private final Integer color;
    private final boolean underlined;
    private final boolean strikethrough;
    private final ClickEvent clickEvent;

    private Style(Integer color, boolean underlined, boolean strikethrough, ClickEvent clickEvent) {
        this.color = color;
        this.underlined = underlined;
        this.strikethrough = strikethrough;
        this.clickEvent = clickEvent;
    }

    public Integer getColor() {
        return color;
    }

    public ClickEvent getClickEvent() {
        return clickEvent;
    }

    public Style withColor(int color) {
        return new Style(color, underlined, strikethrough, clickEvent);
    }

    public Style withColor(ChatFormatting formatting) {
        return withColor(formatting.getColor());
    }

    public Style withUnderlined(boolean underlined) {
        return new Style(color, underlined, strikethrough, clickEvent);
    }

    public Style withStrikethrough(boolean strikethrough) {
        return new Style(color, underlined, strikethrough, clickEvent);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(color, underlined, strikethrough, clickEvent);
    }

    /**
     * Only UNDERLINE and colours take effect; STRIKETHROUGH, RESET and the rest leave the style
     * unchanged, where Minecraft sets the flag or resets to EMPTY.
     */
    public Style applyFormat(ChatFormatting formatting) {
        switch (formatting) {
            case UNDERLINE:
                return withUnderlined(true);
            default:
                return formatting.isColor() ? withColor(formatting) : this;
        }
    }

    public Style applyFormats(ChatFormatting... formats) {
        Style style = this;
        for (ChatFormatting format : formats) {
            style = style.applyFormat(format);
        }
        return style;
    }
}
