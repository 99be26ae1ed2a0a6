/*
 * Holds a region's NativeImage and tracks whether the current image has been bound. Each setImage
 * stores the image and timestamp, marks the texture unbound and notifies every listener
 * synchronously on the calling thread. bindNeeded is true only for a live, unbound texture with an
 * image, and bind clears it until the next setImage. close marks the texture defunct and releases
 * its id. The fields are volatile, so writes from loader threads are visible to the render thread.
 */
package journeymap.client.texture;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import com.mojang.blaze3d.platform.NativeImage;

import net.minecraft.client.renderer.texture.AbstractTexture;

/**
 * The texture of a region image. A new image needs a bind before it is drawn and is announced to
 * the listeners.
 */
public class RegionTexture extends AbstractTexture {
    public interface Listener<T extends AbstractTexture> {
        void textureImageUpdated(T texture);
    }

    private final Set<Listener<RegionTexture>> listeners = ConcurrentHashMap.newKeySet();
    private volatile NativeImage image;
    private volatile boolean bound;
    private volatile boolean defunct;
    private volatile long lastImageUpdate;

    public void setImage(@Nullable NativeImage image, long timestamp) {
        this.image = image;
        this.lastImageUpdate = timestamp;
        // Reset before notifying, so listeners already see bindNeeded as true.
        this.bound = false;
        listeners.forEach(listener -> listener.textureImageUpdated(this));
    }

    public NativeImage getImage() {
        return image;
    }

    public boolean hasImage() {
        return image != null;
    }

    public long getLastImageUpdate() {
        return lastImageUpdate;
    }

    public void addListener(Listener<RegionTexture> listener) {
        listeners.add(listener);
    }

    public boolean bindNeeded() {
        return !bound && !defunct && image != null;
    }

    @Override
    public void bind() {
        super.bind();
        bound = true;
    }

    public boolean isBound() {
        return bound;
    }

    public boolean isDefunct() {
        return defunct;
    }

    @Override
    public void close() {
        defunct = true;
        releaseId();
    }
}
