// Stand-in for Mojang's blaze3d (com.mojang.blaze3d), written from the mod's calls.
package com.mojang.blaze3d.platform;

import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

public class NativeImage implements AutoCloseable {
    private BufferedImage image;

    /**
     * The clear flag is ignored here because a new BufferedImage always starts fully transparent.
     * The real NativeImage leaves its memory uncleared when clear is false.
     */
    public NativeImage(int width, int height, boolean clear) {
        this.image = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
    }

    public static NativeImage read(InputStream in) throws IOException {
        BufferedImage read = ImageIO.read(in);
        if (read == null) {
            throw new IOException("Not a PNG");
        }
        NativeImage result = new NativeImage(read.getWidth(), read.getHeight(), false);
        result.image.getGraphics().drawImage(read, 0, 0, null);
        return result;
    }

    public int getWidth() {
        return image.getWidth();
    }

    public int getHeight() {
        return image.getHeight();
    }

    public void resizeSubRectTo(int x, int y, int width, int height, NativeImage target) {
        Graphics2D g = target.image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(image, 0, 0, target.getWidth(), target.getHeight(), x, y, x + width, y + height, null);
        g.dispose();
    }

    @Override
    public void close() {
        image = null;
    }
}
