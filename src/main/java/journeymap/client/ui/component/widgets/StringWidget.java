/*
 * Draws one line of text in a box, placed across by the fraction alignX (0 is left, 0.5 is centre,
 * 1 is right) and centred down the height. The shorter constructors size the box to the text's
 * width and the font's line height, and put it at 0,0. alignLeft and alignRight return the widget
 * so that calls can be chained.
 */
package journeymap.client.ui.component.widgets;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.network.chat.Component;

/**
 * A line of text, centred in its width unless aligned left or right; it takes no clicks.
 */
public class StringWidget extends AbstractWidget {
    private final Font font;
    private float alignX = 0.5f;

    public StringWidget(Component message, Font font) {
        this(font.width(message), font.lineHeight, message, font);
    }

    public StringWidget(Component message, int width, Font font) {
        this(width, font.lineHeight, message, font);
    }

    public StringWidget(int width, int height, Component message, Font font) {
        this(0, 0, width, height, message, font);
    }

    public StringWidget(int x, int y, int width, int height, Component message, Font font) {
        super(x, y, width, height, message);
        this.font = font;
        this.active = false;
    }

    public StringWidget alignLeft() {
        this.alignX = 0f;
        return this;
    }

    public StringWidget alignRight() {
        this.alignX = 1f;
        return this;
    }

    @Override
    protected void renderWidget(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        // The spare width is multiplied by alignX. With a 100-wide box and 60-wide text, centred
        // text starts 20 pixels in and right-aligned text 40 in. Text wider than the box gives a
        // negative offset.
        int x = getX() + Math.round(alignX * (getWidth() - font.width(getMessage())));
        int color = getMessage().getStyle().getColor() == null ? 0xFFFFFF : getMessage().getStyle().getColor();
        graphics.drawString(font, getMessage(), x, getY() + (getHeight() - font.lineHeight) / 2, color);
    }
}
