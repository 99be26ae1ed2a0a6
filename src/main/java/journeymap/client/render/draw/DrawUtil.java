/*
 * Static helpers that draw rectangles, textured quads, vertical gradients and centered labels
 * through a GuiGraphics. Each one reads the current pose matrix when called, so callers place
 * drawing by pushing transforms first. The textured-quad overloads narrow to one method that
 * writes four vertices, with UVs 0..1 unless a sub-range is given. The texture-taking forms fetch
 * a buffer for that texture's render type and pass it on. Colors arrive as plain RGB plus a
 * separate alpha and are merged into ARGB before drawing.
 */
package journeymap.client.render.draw;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.vertex.VertexConsumer;

import journeymap.client.cartography.color.RGB;
import journeymap.client.render.JMRenderTypes;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.client.renderer.texture.DynamicTexture;

import org.joml.Matrix4f;
import org.joml.Quaternionf;

public class DrawUtil
{
    /**
     * Fills a rectangle with an RGB color at an opacity from 0 to 1 (more counts as 1).
     */
    public static void drawRectangle(GuiGraphics graphics, double x, double y, double width, double height, int color, float alpha)
    {
        // Alpha is clamped to 0..1 before scaling, so 0.5 gives round(127.5) = 128 in the top byte
        // and 1.5 gives 255. The color's own top byte is masked off.
        int argb = Math.round(Math.max(0f, Math.min(1f, alpha)) * 255) << 24 | (color & 0xFFFFFF);
        // Casting to int truncates, so fractional positions lose their fraction instead of
        // rounding.
        graphics.fill((int) x, (int) y, (int) (x + width), (int) (y + height), argb);
    }

    public static void drawQuad(GuiGraphics graphics, AbstractTexture texture, int color, float alpha, double x, double y, double width, double height, boolean flip, double rotation)
    {
        // The two overloads take flip and rotation in opposite order, and this call reorders them
        // when forwarding.
        drawQuad(graphics, graphics.bufferSource().getBuffer(JMRenderTypes.getTexture(texture)), color, alpha, x, y, width, height, rotation, flip);
    }

    public static void drawQuad(GuiGraphics graphics, VertexConsumer buffer, int color, float alpha, double x, double y, double width, double height, double rotation, boolean flip)
    {
        // Samples the whole texture, UV 0,0 to 1,1.
        drawQuad(graphics, buffer, color, alpha, x, y, width, height, 0, 0, 1, 1, rotation, flip);
    }

    /**
     * A quad tinted with the color, its texture from min to max (V swapped when flipped), turned
     * by rotation degrees about its center.
     */
    public static void drawQuad(GuiGraphics graphics, VertexConsumer buffer, int color, float alpha, double x, double y, double width, double height,
            double minU, double minV, double maxU, double maxV, double rotation, boolean flip)
    {
        Matrix4f matrix = graphics.pose().last().pose();
        if (rotation != 0)
        {
            // Rotates a copy of the pose matrix so the pose stack itself is not changed. The pivot
            // is the quad's center, so 90 turns the quad in place.
            matrix = new Matrix4f(matrix).rotateAround(new Quaternionf().rotateZ((float) Math.toRadians(rotation)), (float) (x + width / 2), (float) (y + height / 2), 0);
        }
        int argb = RGB.toArgb(color, alpha);
        // When flipped, the top edge samples maxV and the bottom edge minV, which mirrors the
        // texture vertically.
        float top = (float) (flip ? maxV : minV);
        float bottom = (float) (flip ? minV : maxV);
        // Vertices go bottom-left, bottom-right, top-right, top-left, each with the same tint.
        buffer.addVertex(matrix, (float) x, (float) (y + height), 0).setColor(argb).setUv((float) minU, bottom);
        buffer.addVertex(matrix, (float) (x + width), (float) (y + height), 0).setColor(argb).setUv((float) maxU, bottom);
        buffer.addVertex(matrix, (float) (x + width), (float) y, 0).setColor(argb).setUv((float) maxU, top);
        buffer.addVertex(matrix, (float) x, (float) y, 0).setColor(argb).setUv((float) minU, top);
    }

    public static void drawColoredImage(GuiGraphics graphics, DynamicTexture texture, int color, float alpha, double x, double y, float scale, double rotation)
    {
        NativeImage image = texture.getPixels();
        // Size comes from the texture's pixels: a 16 by 16 image at scale 2 draws 32 by 32.
        drawQuad(graphics, texture, color, alpha, x, y, image.getWidth() * scale, image.getHeight() * scale, false, rotation);
    }

    /**
     * Shades from the start color at the top to the end color at the bottom.
     */
    public static void drawGradientRect(GuiGraphics graphics, double x, double y, double width, double height, int startColor, float startAlpha, int endColor, float endAlpha)
    {
        Matrix4f matrix = graphics.pose().last().pose();
        VertexConsumer buffer = graphics.bufferSource().getBuffer(JMRenderTypes.getGui());
        int start = RGB.toArgb(startColor, startAlpha);
        int end = RGB.toArgb(endColor, endAlpha);
        // The top two vertices take the start color and the bottom two the end color, so the blend
        // runs only vertically.
        buffer.addVertex(matrix, (float) (x + width), (float) y, 0).setColor(start);
        buffer.addVertex(matrix, (float) x, (float) y, 0).setColor(start);
        buffer.addVertex(matrix, (float) x, (float) (y + height), 0).setColor(end);
        buffer.addVertex(matrix, (float) (x + width), (float) (y + height), 0).setColor(end);
    }

    /**
     * Text centered on x, y at the font scale, over a background padded by 2 when bgColor is given.
     */
    public static void drawCenteredLabel(GuiGraphics graphics, String text, double x, double y, @Nullable Integer bgColor, float bgAlpha,
            int color, float alpha, double fontScale, boolean fontShadow)
    {
        Font font = Minecraft.getInstance().font;
        // Width is measured unscaled. The scale is applied through the pose below, so all offsets
        // are in unscaled font units.
        int width = font.width(text);
        graphics.pose().pushPose();
        graphics.pose().translate((float) x, (float) y, 0);
        graphics.pose().scale((float) fontScale, (float) fontScale, 1);
        if (bgColor != null)
        {
            // The background is drawn in the same scaled space, 2 units beyond the text on each
            // side, hence width + 4 and lineHeight + 4.
            drawRectangle(graphics, -width / 2.0 - 2, -font.lineHeight / 2.0 - 2, width + 4, font.lineHeight + 4, bgColor, bgAlpha);
        }
        // -width / 2 is integer division, so a width of 15 starts the text at -7 while the box
        // starts at -9.5.
        graphics.drawString(font, text, -width / 2, -font.lineHeight / 2, RGB.toArgb(color, alpha), fontShadow);
        graphics.pose().popPose();
    }
}
