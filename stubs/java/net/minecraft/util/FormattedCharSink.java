// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.util;

import net.minecraft.network.chat.Style;

/** Receives styled characters one code point at a time; returning false stops the walk. */
@FunctionalInterface
public interface FormattedCharSink {
    boolean accept(int position, Style style, int codePoint);
}
