package journeymap.client.render.draw;

import net.minecraft.client.gui.GuiGraphics;

public class DrawUtil
{
    /**
     * Fills a rectangle with an RGB color at an opacity from 0 to 1 (more counts as 1).
     */
    public static void drawRectangle(GuiGraphics graphics, double x, double y, double width, double height, int color, float alpha)
    {
        int argb = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255) << 24 | (color & 0xFFFFFF);
        graphics.fill((int) x, (int) y, (int) (x + width), (int) (y + height), argb);
    }
}
