// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.client.gui;

import net.minecraft.network.chat.FormattedText;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    public final int lineHeight = 9;

    /**
     * Gives every character 6 pixels, unlike Minecraft's per-glyph widths.
     */
    public int width(String text) {
        return text.codePointCount(0, text.length()) * 6;
    }

    public int width(FormattedCharSequence text) {
        return width(FormattedCharSequence.toPlainText(text));
    }

    public int width(FormattedText text) {
        return width(text.getString());
    }
}
