// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.network.chat;

public class CommonComponents {
    public static final Component GUI_CANCEL = Component.translatable("gui.cancel");
}
