// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.client.gui.navigation;

public record ScreenRectangle(int left, int top, int width, int height) {
}
