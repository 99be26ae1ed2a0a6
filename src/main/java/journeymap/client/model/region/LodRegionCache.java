/*
 * Caches downscaled region images under the region tile's cache key plus "@" and the LOD level, in
 * an access-ordered map guarded by its own lock. get either returns a usable cached copy or scales
 * the full image held by RegionImageCache. touch refreshes an entry's recency, and invalidate
 * drops the entry.
 */
package journeymap.client.model.region;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.platform.NativeImage;
import com.mojang.blaze3d.systems.RenderSystem;

import journeymap.client.model.map.MapType;
import journeymap.client.render.map.RegionTile;
import journeymap.client.texture.LodTexture;

/**
 * Lower-detail copies of region images, LOD level n at 1/2^n of the size. Past MAX_SIZE copies,
 * the least recently touched one is closed.
 */
public enum LodRegionCache {
    INSTANCE;

    private static final int MAX_SIZE = 256;
    /**
     * The third argument, true, orders entries by access, so the eldest entry is the least
     * recently used.
     */
    private final Map<String, LodTexture> textures = new LinkedHashMap<>(16, 0.75f, true) {
        @Override
        protected boolean removeEldestEntry(Map.Entry<String, LodTexture> eldest) {
            if (size() > MAX_SIZE) {
                // The evicted texture is closed later through the render thread's call queue, not
                // on the calling thread.
                RenderSystem.recordRenderCall(eldest.getValue()::close);
            }
            // Once the 257th entry is inserted, returning true removes the eldest.
            return size() > MAX_SIZE;
        }
    };

    /**
     * The cached copy, or one scaled from the region image, which this reads: not for the render thread.
     */
    public LodTexture get(RegionCoord regionCoord, MapType mapType, int lod) {
        synchronized (textures) {
            LodTexture cached = textures.get(key(regionCoord, mapType, lod));
            // A defunct cached copy is rebuilt rather than returned.
            if (cached != null && !cached.isDefunct()) {
                return cached;
            }
        }
        // The lock is not held while reading and scaling, so two callers may both build a copy,
        // and the later put replaces the earlier one.
        NativeImage image = RegionImageCache.INSTANCE.getRegionImageSet(regionCoord.getImageSetKey()).getHolder(mapType).getTexture().getImage();
        NativeImage scaled = null;
        if (image != null) {
            // Each side is shifted right by lod, with a minimum of 1. For example, 512 at lod 2
            // gives 128, and at lod 10 gives 1.
            scaled = new NativeImage(Math.max(1, image.getWidth() >> lod), Math.max(1, image.getHeight() >> lod), false);
            image.resizeSubRectTo(0, 0, image.getWidth(), image.getHeight(), scaled);
        }
        // When there is no image, a texture made from null is still cached.
        LodTexture texture = new LodTexture(scaled);
        synchronized (textures) {
            textures.put(key(regionCoord, mapType, lod), texture);
        }
        return texture;
    }

    public void touch(RegionCoord regionCoord, MapType mapType, int lod) {
        synchronized (textures) {
            // On an access-ordered map, a get moves the entry to most recent. A missing key
            // changes nothing.
            textures.get(key(regionCoord, mapType, lod));
        }
    }

    public void invalidate(RegionCoord regionCoord, MapType mapType, int lod) {
        synchronized (textures) {
            textures.remove(key(regionCoord, mapType, lod));
        }
    }

    private static String key(RegionCoord regionCoord, MapType mapType, int lod) {
        return RegionTile.toCacheKey(regionCoord, mapType) + "@" + lod;
    }
}
