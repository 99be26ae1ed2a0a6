/*
 * A button that draws only a tinted sprite through ColoredImageWidget.blit, without calling the
 * standard button rendering. The sprite size defaults to the button size, and the fluent setters
 * can resize the sprite or shift it inside the button. The tint is the given color, white by
 * default, and it becomes grey 0x808080 while the button is inactive.
 */
package journeymap.client.ui.component.buttons;

import journeymap.client.ui.component.widgets.ColoredImageWidget;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * A button showing a tinted sprite, placed at an offset inside the button; grey while inactive.
 */
public class BasicImageButton extends Button {
    private final ResourceLocation sprite;
    private final int color;
    private int texWidth;
    private int texHeight;
    private int xOffset;
    private int yOffset;

    public BasicImageButton(int width, int height, ResourceLocation sprite, OnPress onPress, Component message) {
        this(width, height, sprite, 0xFFFFFF, onPress, message);
    }

    public BasicImageButton(int width, int height, ResourceLocation sprite, int color, OnPress onPress, Component message) {
        super(0, 0, width, height, message, onPress, DEFAULT_NARRATION);
        this.sprite = sprite;
        this.color = color;
        // The texture fills the button by default. Changing texWidth or texHeight resizes only the
        // drawn sprite, not the clickable area.
        this.texWidth = width;
        this.texHeight = height;
    }

    public BasicImageButton setTexWidth(int texWidth) {
        this.texWidth = texWidth;
        return this;
    }

    public BasicImageButton setTexHeight(int texHeight) {
        this.texHeight = texHeight;
        return this;
    }

    public BasicImageButton setXOffset(int xOffset) {
        this.xOffset = xOffset;
        return this;
    }

    public BasicImageButton setYOffset(int yOffset) {
        this.yOffset = yOffset;
        return this;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // Offsets add to the button's position, so xOffset 2 on a button at x 100 draws the sprite
        // at 102.
        ColoredImageWidget.blit(graphics, sprite, getX() + xOffset, getY() + yOffset, texWidth, texHeight, active ? color : 0x808080);
    }
}
