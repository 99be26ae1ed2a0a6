// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.client.gui.layouts;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/**
 * Minecraft's SpacerElement is a plain LayoutElement, not a widget; this one is an inactive
 * AbstractWidget.
 */
public class SpacerElement extends AbstractWidget {
    public SpacerElement(int width, int height) {
        super(0, 0, width, height, Component.empty());
        this.active = false;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
    }
}
