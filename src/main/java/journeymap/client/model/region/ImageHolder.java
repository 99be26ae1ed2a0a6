package journeymap.client.model.region;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import com.mojang.blaze3d.platform.NativeImage;

import journeymap.client.texture.RegionTexture;
import journeymap.common.Journeymap;

/**
 * The texture of one region image file, read again when the file changes.
 */
public class ImageHolder {
    private final File imageFile;
    private volatile RegionTexture texture;
    private volatile long imageTimestamp = -1;

    ImageHolder(File imageFile) {
        this.imageFile = imageFile;
    }

    public boolean hasTexture() {
        return texture != null;
    }

    public RegionTexture getTexture() {
        return texture;
    }

    /**
     * The file's time of change when last read, 0 when it was missing.
     */
    public long getImageTimestamp() {
        return imageTimestamp;
    }

    /**
     * Reads the file if it changed; a missing one leaves the texture without image.
     */
    synchronized RegionTexture load() {
        RegionTexture tex = texture != null ? texture : new RegionTexture();
        long modified = imageFile.lastModified();
        if (modified != imageTimestamp) {
            NativeImage image = null;
            if (modified != 0) {
                try (InputStream in = new FileInputStream(imageFile)) {
                    image = NativeImage.read(in);
                } catch (IOException e) {
                    Journeymap.getLogger().error("Could not read " + imageFile, e);
                }
            }
            imageTimestamp = modified;
            tex.setImage(image, modified);
        }
        texture = tex;
        return tex;
    }
}
