/*
 * Draws a sprite at a fixed size, centred in the widget's box and tinted by an RGB colour, with an
 * optional half-transparent black fill behind it. Instances come from the static texture factory,
 * start at 0,0 and are set inactive so they do not react to input. The static blit helper can also
 * draw any tinted sprite on its own.
 */
package journeymap.client.ui.component.widgets;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

/**
 * An image drawn tinted in its box, on a dark background when asked; it takes no clicks.
 */
public class ColoredImageWidget extends AbstractWidget {
    private final ResourceLocation texture;
    private final int texWidth;
    private final int texHeight;
    private final int color;
    private final boolean background;

    private ColoredImageWidget(int width, int height, ResourceLocation texture, int texWidth, int texHeight, int color, boolean background) {
        super(0, 0, width, height, Component.empty());
        this.texture = texture;
        this.texWidth = texWidth;
        this.texHeight = texHeight;
        this.color = color;
        this.background = background;
        this.active = false;
    }

    public static ColoredImageWidget texture(int width, int height, ResourceLocation texture, int texWidth, int texHeight, int color, boolean background) {
        return new ColoredImageWidget(width, height, texture, texWidth, texHeight, color, background);
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        if (background) {
            graphics.fill(getX(), getY(), getRight(), getBottom(), 0x80000000);
        }
        // This is the centring offset: a 16-wide sprite in a 20-wide box sits 2 pixels in, and
        // integer division drops the odd half-pixel.
        blit(graphics, texture, getX() + (width - texWidth) / 2, getY() + (height - texHeight) / 2, texWidth, texHeight, color);
    }

    public static void blit(GuiGraphics graphics, ResourceLocation texture, int x, int y, int width, int height, int color) {
        // Only the low 24 bits are read and alpha is fixed at 1, so 0xFF8000 gives an opaque
        // orange tint. The colour is reset to white afterwards so that later draws are not tinted.
        graphics.setColor((color >> 16 & 0xFF) / 255f, (color >> 8 & 0xFF) / 255f, (color & 0xFF) / 255f, 1f);
        graphics.blitSprite(texture, x, y, width, height);
        graphics.setColor(1f, 1f, 1f, 1f);
    }
}
