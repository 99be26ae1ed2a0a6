/*
 * Handles one region's map tile on screen. setPosition fixes its pixel position and picks a level
 * of detail from the zoom, and render then draws whatever texture is ready and queues a load when
 * the texture is missing or stale. Full-resolution tiles follow the live region texture from the
 * region image cache. Coarser levels use copies from the LOD cache, which are invalidated when the
 * listener reports that the region image changed. Loads run on one shared daemon thread, and no
 * new load starts once ten are counted in flight across all tiles. LOD textures this tile replaces
 * or drops are evicted and closed on the render thread.
 */
package journeymap.client.render.map;

import com.google.common.base.MoreObjects;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicInteger;

import journeymap.client.JourneymapClient;
import journeymap.client.model.map.MapState;
import journeymap.client.model.map.MapType;
import journeymap.client.model.region.ImageHolder;
import journeymap.client.model.region.LodRegionCache;
import journeymap.client.model.region.RegionCoord;
import journeymap.client.model.region.RegionImageCache;
import journeymap.client.model.region.RegionImageSet;
import journeymap.client.render.JMRenderTypes;
import journeymap.client.render.draw.DrawUtil;
import journeymap.client.texture.LodTexture;
import journeymap.client.texture.RegionTexture;
import journeymap.client.texture.TextureCache;
import journeymap.common.Journeymap;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.AbstractTexture;

public class RegionTile implements RegionTexture.Listener<RegionTexture> {
    /**
     * The pixel size of one region at full resolution. It is the reference for the LOD thresholds
     * and for the grid's single-quad mode.
     */
    public static final int TILE_SIZE = 512;
    /**
     * Counts in-flight async loads across all tiles. It is incremented when a load is queued and
     * decremented in its completion callback.
     */
    private static final AtomicInteger queueCount = new AtomicInteger();
    private static final int MAX_TILE_QUEUE = 10;
    /**
     * A single daemon thread, so tile loads run one at a time and never keep the JVM alive.
     */
    private static final ExecutorService TILE_IO_EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "JM-TileIO");
        t.setDaemon(true);
        return t;
    });
    private final MapState state;
    private final RegionCoord regionCoord;
    private final RegionImageSet.Key regionImageSetKey;
    private int x;
    private int y;
    /**
     * The on-screen width and height of this tile in pixels, used directly as the quad size.
     */
    private int zoom = TILE_SIZE;

    /**
     * The LOD level wanted for the current zoom. It is 0 for full resolution or 2 to 7 when LODs
     * are enabled, and is set only by updateCachedLodLevel.
     */
    private int cachedLodLevel = 0;

    private boolean shouldRender = false;
    private volatile AbstractTexture texture;

    private volatile boolean textureQueued = false;
    private volatile boolean textureReady = false;

    private volatile Future<RegionTexture> regionFuture;

    /**
     * A value of -1 means no texture is loaded yet, or that the loaded one was invalidated and
     * must be reloaded.
     */
    private volatile int loadedLodLevel = -1;
    /**
     * The level of the async request in flight, or -1. A completion whose level no longer matches
     * is discarded.
     */
    private volatile int requestedLodLevel = -1;
    private volatile MapType loadedMapType = null;
    /**
     * Cleared whenever a new texture is installed, so render registers the listener again against
     * the current region texture.
     */
    private boolean listenerRegistered = false;

    // Last region image timestamp this tile's LOD texture was invalidated for,
    // so listenForRegionTextureUpdates only invalidates on newer changes.
    private volatile long lastKnownRegionTimestamp = 0;

    RegionTile(RegionCoord regionCoord, MapState state) {
        this.state = state;
        this.regionCoord = regionCoord;
        this.regionImageSetKey = regionCoord.getImageSetKey();
    }

    /**
     * Combines the region's key with the map type, so the same region gets a distinct key for each
     * map type.
     */
    public static String toCacheKey(RegionCoord regionCoord, MapType mapType) {
        return regionCoord.cacheKey() + mapType.toCacheKey();
    }

    /**
     * Picks the largest level from 7 down to 2 for which zoom < 512 >> lod. For example, zoom 10
     * fails against 4 and 8 but passes against 16, giving LOD 5. Any zoom of 128 or more gets 0,
     * and level 1 is never chosen.
     */
    private void updateCachedLodLevel() {
        if (!JourneymapClient.getInstance().getCoreProperties().lodsEnabled.get()) {
            cachedLodLevel = 0;
            return;
        }
        for (int lod = 7; lod >= 2; lod--) {
            if (zoom < (RegionTile.TILE_SIZE >> lod)) {
                cachedLodLevel = lod;
                return;
            }
        }
        cachedLodLevel = 0;
    }

    public void render(GuiGraphics graphics, MultiBufferSource buffers, double pixelOffsetX, double pixelOffsetZ, float alpha) {
        // The level is captured once, so the async lambda and its completion compare against a
        // fixed value even if setPosition changes the level meanwhile.
        final int currentLod = cachedLodLevel;

        // Invalidate an in-flight texture request if the needed LOD level changed
        // while we were waiting (prevents stale textures from being assigned/closed).
        if (textureQueued && requestedLodLevel != currentLod) {
            // Clearing the flag lets a new request go out this frame. The old request's result is
            // then rejected by the requestedLodLevel check.
            textureQueued = false;
            requestedLodLevel = -1;
        }

        if (shouldRender && texture != null && textureReady) {
            // Only LOD 0 (full-res) tracks the live region texture; LOD textures
            // are cached copies that are invalidated through the listener instead.
            if (loadedLodLevel == 0) {
                // A false result means the holder's texture is already available and bound. A true
                // result means a background task is still producing it.
                if (!updateRegionTexture()) {
                    // Holder texture is available now — assign it directly.
                    ImageHolder holder = getRegionTextureHolder(true);
                    if (holder != null) {
                        texture = holder.getTexture();
                    }
                }
            } else {
                // Register listener so the tile invalidates when the
                // underlying region image is updated.
                if (!listenerRegistered) {
                    listenForRegionTextureUpdates();
                }
                // LOD textures are created off the render thread, so binding is deferred to here.
                if (this.texture instanceof LodTexture lt && !lt.isBound()) {
                    this.texture.bind();
                }
            }

            if (this.isTextureRenderable()) {
                // Render tile.
                double x = this.x + pixelOffsetX;
                double y = this.y + pixelOffsetZ;

                RenderType renderType = this.texture instanceof RegionTexture rt
                        ? JMRenderTypes.getRegionTile(rt, this.state.getMapType().getShader())
                        : JMRenderTypes.getRegionTile(this.texture, this.state.getMapType().getShader());

                VertexConsumer vertexBuilder = buffers.getBuffer(renderType);

                // White, untinted quad.
                DrawUtil.drawQuad(graphics, vertexBuilder, 0xFFFFFF, alpha, x, y, zoom, zoom, 0, false);

                // Keep the cached LOD texture alive while the tile is on screen.
                if (loadedLodLevel > 0 && loadedMapType != null) {
                    LodRegionCache.INSTANCE.touch(regionCoord, loadedMapType, loadedLodLevel);
                }
            } else if (loadedLodLevel != 0 && this.texture instanceof LodTexture lt && lt.isDefunct()) {
                // LOD texture is defunct (freed/closed) — reset state so it
                // is loaded again.
                this.texture = null;
                textureReady = false;
                loadedLodLevel = -1;
            }
        }

        // A map-type change only forces a reload for LOD textures, because LOD 0 follows the live
        // holder for the current type.
        final boolean mapTypeChanged = loadedLodLevel > 0 && !state.getMapType().equals(loadedMapType);
        final boolean needsLoad = !textureReady || loadedLodLevel != currentLod || mapTypeChanged;

        // Loads are throttled: a tile with no texture keeps retrying each frame until the shared
        // queue drops below ten.
        if (shouldRender && needsLoad && !textureQueued && queueCount.get() < MAX_TILE_QUEUE) {
            textureQueued = true;
            queueCount.incrementAndGet();
            final MapType reqMapType = state.getMapType();
            requestedLodLevel = currentLod; // record which level this request is for
            CompletableFuture.<AbstractTexture>supplyAsync(() -> {
                if (currentLod == 0) {
                    // The synchronous holder lookup runs on the IO thread, so it may block without
                    // stalling rendering.
                    return getRegionTextureHolder(false).getTexture();
                } else {
                    return LodRegionCache.INSTANCE.get(regionCoord, reqMapType, currentLod);
                }
            }, TILE_IO_EXECUTOR).whenComplete((tex, throwable) -> {
                // The result is installed only if this is still the wanted level and map type.
                // Otherwise it is stale.
                if (throwable == null && requestedLodLevel == currentLod && reqMapType.equals(state.getMapType())) {
                    // Only use the result if the needed LOD level hasn't changed.
                    final AbstractTexture displaced = this.texture;
                    final int displacedLod = loadedLodLevel;
                    final MapType displacedMapType = loadedMapType;
                    this.texture = tex;
                    this.textureReady = tex != null;
                    this.loadedLodLevel = currentLod;
                    this.loadedMapType = reqMapType;
                    // The previous texture is closed only if it differs from the new one.
                    // closeOwnedLodTexture ignores anything that is not a LodTexture, so live
                    // region textures are never closed here.
                    this.listenerRegistered = false;
                    // Close the previous LOD texture if it's no longer the one we're showing.
                    if (displaced != tex) closeOwnedLodTexture(displaced, displacedLod, displacedMapType != null ? displacedMapType : reqMapType);
                } else if (currentLod != 0 && tex instanceof LodTexture lt) {
                    // LOD level changed while we were loading — evict the
                    // cache entry for this request and close the GPU texture.
                    LodRegionCache.INSTANCE.invalidate(regionCoord, reqMapType, currentLod);
                    // GPU resources must be released on the render thread, so the close is queued
                    // there.
                    RenderSystem.recordRenderCall(lt::close);
                } else if (throwable != null) {
                    Journeymap.getLogger().error("Could not load " + this, throwable);
                }
                // This runs on every outcome, including errors and rejected results, so the shared
                // slot is always returned.
                queueCount.decrementAndGet();
                textureQueued = false;
            });
        }
    }

    public void setPosition(RegionCoord centerRegion, Point2D.Double centerPixel, Rectangle2D.Double regionBounds, double offsetX, double offsetZ, int zoom) {
        this.zoom = zoom;

        // Keep the LOD level in sync with the current zoom.
        updateCachedLodLevel();

        // Rectangle2D.contains includes the minimum edges and excludes the maximum edges.
        if (regionBounds.contains(regionCoord.regionX, regionCoord.regionZ)) {
            shouldRender = true;
            if (centerRegion.regionX == regionCoord.regionX && centerRegion.regionZ == regionCoord.regionZ) {
                // Center tile, contains center pixel
                x = (int) centerPixel.getX();
                y = (int) centerPixel.getY();
            } else {
                // Non-center tile, calculate offset from center tile and shift by approx. amount
                final int diffX = regionCoord.regionX - centerRegion.regionX;
                final int diffZ = regionCoord.regionZ - centerRegion.regionZ;
                // Non-center tiles are offset by whole tile widths. For example, at zoom 512 a
                // tile two regions right of a center pixel x of 100 lands at 1124, before the drag
                // offset is added.
                x = (int) centerPixel.getX() + (zoom * diffX);
                y = (int) centerPixel.getY() + (zoom * diffZ);
            }
            x = (int) (x + offsetX);
            y = (int) (y + offsetZ);
        } else {
            // An off-screen tile stops drawing and drops its queued flag, so it can queue again
            // when it returns into view.
            shouldRender = false;
            textureQueued = false;
        }
    }

    public int getX() {
        return x;
    }

    public int getY() {
        return y;
    }

    public int getZoom() {
        return zoom;
    }

    public AbstractTexture getTexture() {
        return texture;
    }

    public RegionCoord getRegionCoord() {
        return regionCoord;
    }

    public boolean shouldRender() {
        return shouldRender;
    }

    /**
     * Both texture kinds need to be bound, not defunct, and holding an image. Any other texture
     * type is never drawn.
     */
    private boolean isTextureRenderable() {
        if (texture == null)
            return false;
        if (texture instanceof RegionTexture rt)
            return rt.isBound() && !rt.isDefunct() && rt.hasImage();
        if (texture instanceof LodTexture lt)
            return lt.isBound() && !lt.isDefunct() && lt.hasImage();
        return false;
    }

    // ── LOD-0 (full-resolution) texture path ──────────────────────────────

    private boolean updateRegionTexture() {
        // While a scheduled task is unfinished, this returns true without scheduling another. Once
        // the task is done, the future is cleared so the holder is checked again.
        if (regionFuture != null) {
            if (!regionFuture.isDone()) {
                return true;
            }
            regionFuture = null;
        }
        final ImageHolder imageHolder = getRegionTextureHolder(true);
        if (imageHolder != null && imageHolder.hasTexture()) {
            RegionTexture tex = imageHolder.getTexture();
            tex.addListener(this);
            if (tex.bindNeeded()) {
                tex.bind();
            }
            return false;
        }
        // When the holder has no texture yet, one is produced through the texture cache's task
        // scheduler, and this tile subscribes to its image updates.
        regionFuture = TextureCache.scheduleTextureTask(() -> {
            RegionTexture regionTex = getRegionTextureHolder(false).getTexture();
            regionTex.addListener(this);
            return regionTex;
        });
        return true;
    }

    /**
     * With async true, the image set loads in the background and this may return null. With async
     * false, it loads synchronously.
     */
    ImageHolder getRegionTextureHolder(boolean async) {
        if (async) {
            return RegionImageCache.INSTANCE.getRegionImageSet(this.regionImageSetKey).getHolderAsyncLoad(this.state.getMapType());
        } else {
            return RegionImageCache.INSTANCE.getRegionImageSet(this.regionImageSetKey).getHolder(this.state.getMapType());
        }
    }

    /**
     * The listener is attached only once the holder has a texture. Until then, render keeps
     * calling this method each frame.
     */
    private void listenForRegionTextureUpdates() {
        final ImageHolder imageHolder = getRegionTextureHolder(true);
        if (imageHolder != null && imageHolder.hasTexture()) {
            imageHolder.getTexture().addListener(this);
            listenerRegistered = true;

            // Detect changes the listener may have missed (e.g. the region image
            // was updated before this tile bound its listener).
            final long holderTs = imageHolder.getImageTimestamp();
            // Comparing timestamps makes each image change invalidate the LOD copy at most once,
            // whether the listener or this check sees it first.
            if (holderTs > lastKnownRegionTimestamp && loadedLodLevel > 0 && loadedMapType != null) {
                lastKnownRegionTimestamp = holderTs;
                LodRegionCache.INSTANCE.invalidate(regionCoord, loadedMapType, loadedLodLevel);
                loadedLodLevel = -1;
                requestedLodLevel = -1;
            }
        }
    }

    @Override
    public void textureImageUpdated(RegionTexture texture) {
        // Updates from a defunct texture are ignored.
        if (!texture.isDefunct()) {
            // The case follows the wanted level and the texture kind shown. A LOD copy is
            // invalidated and reloaded, full resolution takes the live texture itself, and a
            // full-res texture still shown while a LOD is wanted is simply swapped.
            if (cachedLodLevel > 0 && this.texture instanceof LodTexture) {
                if (loadedLodLevel > 0) {
                    LodRegionCache.INSTANCE.invalidate(regionCoord, loadedMapType, loadedLodLevel);
                    loadedLodLevel = -1;
                    requestedLodLevel = -1;
                }
                // Record the timestamp so listenForRegionTextureUpdates knows
                // this tile was already invalidated for this change.
                lastKnownRegionTimestamp = texture.getLastImageUpdate();
            } else if (cachedLodLevel == 0) {
                // Full-res listener callback — update the live texture.
                final AbstractTexture displaced = this.texture;
                final int displacedLod = loadedLodLevel;
                final MapType displacedMapType = loadedMapType;
                this.texture = texture;
                this.textureReady = true;
                this.loadedLodLevel = 0;
                this.loadedMapType = state.getMapType();
                this.requestedLodLevel = -1;
                closeOwnedLodTexture(displaced, displacedLod, displacedMapType);
            } else if (this.texture instanceof RegionTexture) {
                // LOD level wanted but the full-res texture is still shown —
                // store the updated texture so it shows the new data.
                this.texture = texture;
            }
        }
    }

    /**
     * Only LodTexture instances are owned by this tile. Their cache entry is invalidated first, so
     * the closed texture is never handed out again.
     */
    private void closeOwnedLodTexture(AbstractTexture tex, int lodLevel, MapType mapType) {
        if (tex instanceof LodTexture lt) {
            if (lodLevel > 0 && mapType != null) {
                LodRegionCache.INSTANCE.invalidate(regionCoord, mapType, lodLevel);
            }
            RenderSystem.recordRenderCall(lt::close);
        }
    }

    public void close() {
        // A pending full-resolution task is interrupted, and the tile's LOD texture is released.
        if (regionFuture != null && !regionFuture.isDone()) {
            regionFuture.cancel(true);
        }
        regionFuture = null;
        closeOwnedLodTexture(texture, loadedLodLevel, loadedMapType);
        texture = null;
        listenerRegistered = false;
    }

    @Override
    public int hashCode() {
        // The hash reflects the map type currently held by the shared state, not the type of the
        // loaded texture.
        return toCacheKey(this.regionCoord, this.state.getMapType()).hashCode();
    }

    @Override
    public String toString() {
        return MoreObjects.toStringHelper(this)
                .add("rc", this.regionCoord)
                .add("type", state.getMapType())
                .add("zoom", this.zoom)
                .add("lod", loadedLodLevel)
                .add("x", this.x)
                .add("y", this.y)
                .toString();
    }
}
