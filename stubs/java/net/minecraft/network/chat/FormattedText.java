// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.network.chat;

public interface FormattedText {
    String getString();
}
