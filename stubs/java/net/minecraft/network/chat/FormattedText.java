// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.network.chat;

/** Text that can be shown, such as a component. */
public interface FormattedText {
    String getString();
}
