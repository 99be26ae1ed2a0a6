package journeymap.client.texture;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.renderer.texture.DynamicTexture;

/**
 * A lower-detail copy of a region image (null for a region without image), bound on the render
 * thread before its first draw.
 */
public class LodTexture extends DynamicTexture {
    private volatile boolean defunct;

    public LodTexture(NativeImage image) {
        super(image);
    }

    public boolean isBound() {
        return id != -1;
    }

    public boolean hasImage() {
        return getPixels() != null;
    }

    public boolean isDefunct() {
        return defunct;
    }

    @Override
    public void close() {
        defunct = true;
        super.close();
    }
}
