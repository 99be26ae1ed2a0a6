// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.FormattedCharSequence;

import org.joml.Vector3f;

public class GuiGraphics {
    public record Drawn(String text, int x, int y, int width, int height, int color) {
    }

    private final List<Drawn> drawn = new ArrayList<>();
    private final PoseStack pose = new PoseStack();
    private final MultiBufferSource.BufferSource bufferSource;
    private int[] scissor;
    private int color = 0xFFFFFFFF;

    public GuiGraphics() {
        this(Minecraft.getInstance(), new MultiBufferSource.BufferSource());
    }

    public GuiGraphics(Minecraft minecraft, MultiBufferSource.BufferSource bufferSource) {
        this.bufferSource = bufferSource;
    }

    public PoseStack pose() {
        return pose;
    }

    public MultiBufferSource.BufferSource bufferSource() {
        return bufferSource;
    }

    public List<Drawn> getDrawn() {
        return drawn;
    }

    private void record(Drawn d) {
        Vector3f at = pose.last().pose().transformPosition(new Vector3f(d.x(), d.y(), 0));
        d = new Drawn(d.text(), Math.round(at.x), Math.round(at.y), d.width(), d.height(), d.color());
        // Drops any element not wholly inside the scissor rectangle, while Minecraft clips partly
        // visible ones.
        if (scissor == null || d.x() >= scissor[0] && d.y() >= scissor[1] && d.x() + d.width() <= scissor[2] && d.y() + d.height() <= scissor[3]) {
            drawn.add(d);
        }
    }

    /**
     * Ignores dropShadow, while Minecraft draws a shadow under the text when it is true.
     */
    public int drawString(Font font, String text, int x, int y, int color, boolean dropShadow) {
        return drawString(font, text, x, y, color);
    }

    public int drawString(Font font, String text, int x, int y, int color) {
        record(new Drawn(text, x, y, font.width(text), font.lineHeight, color));
        return x + font.width(text);
    }

    public int drawString(Font font, Component text, int x, int y, int color) {
        return drawString(font, text.getString(), x, y, color);
    }

    public int drawString(Font font, FormattedCharSequence text, int x, int y, int color) {
        return drawString(font, FormattedCharSequence.toPlainText(text), x, y, color);
    }

    public void drawCenteredString(Font font, Component text, int centerX, int y, int color) {
        drawString(font, text, centerX - font.width(text) / 2, y, color);
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        record(new Drawn(null, x1, y1, x2 - x1, y2 - y1, color));
    }

    public void setColor(float red, float green, float blue, float alpha) {
        color = Math.round(alpha * 255) << 24 | Math.round(red * 255) << 16 | Math.round(green * 255) << 8 | Math.round(blue * 255);
    }

    public void blitSprite(ResourceLocation sprite, int x, int y, int width, int height) {
        record(new Drawn(sprite.toString(), x, y, width, height, color));
    }

    /**
     * Draws only the lines at a fixed offset, without Minecraft's background or repositioning near
     * screen edges.
     */
    public void renderTooltip(Font font, List<? extends FormattedCharSequence> lines, int x, int y) {
        for (int i = 0; i < lines.size(); i++) {
            drawString(font, lines.get(i), x + 12, y - 12 + i * (font.lineHeight + 1), 0xFFFFFF);
        }
    }

    /**
     * Keeps one rectangle, not the nested stack Minecraft intersects, so disableScissor removes
     * all clipping.
     */
    public void enableScissor(int x1, int y1, int x2, int y2) {
        scissor = new int[] {x1, y1, x2, y2};
    }

    public void disableScissor() {
        scissor = null;
    }
}
