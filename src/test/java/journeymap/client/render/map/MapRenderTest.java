/*
 * Tests how the full-screen map and single region tiles pick and draw textures for region images,
 * including smaller LOD copies chosen by zoom, and how the grid is drawn. One game is booted once,
 * and two blank 512x512 surface images are written for regions 0,0 and 1,0 before any test. Loads
 * run in the background, so helpers render frame after frame, run queued main-thread tasks and
 * sleep until the expected texture shows. The game, region caches and core properties are shared,
 * so a property changed in a test is set back at its end.
 */
package journeymap.client.render.map;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.List;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.vertex.BufferBuilder;

import journeymap.TestGame;
import journeymap.client.JourneymapClient;
import journeymap.client.io.FileHandler;
import journeymap.client.model.map.MapState;
import journeymap.client.model.map.MapType;
import journeymap.client.model.region.LodRegionCache;
import journeymap.client.model.region.RegionCoord;
import journeymap.client.model.region.RegionImageCache;
import journeymap.client.texture.LodTexture;
import journeymap.client.texture.RegionTexture;
import journeymap.client.ui.fullscreen.Fullscreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.AbstractTexture;
import net.minecraft.world.level.Level;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class MapRenderTest {
    @TempDir
    static Path gameDir;
    static Minecraft mc;
    /**
     * The one map type used for every image path and tile here.
     */
    static final MapType SURFACE = MapType.surface();

    @BeforeAll
    static void boot() throws IOException {
        mc = TestGame.boot(gameDir);
        writeRegionImage(0, 0);
        writeRegionImage(1, 0);
    }

    /**
     * Writes a blank, fully transparent 512-pixel PNG to the path the region uses for the surface
     * map and returns that file; also used to overwrite an image that exists.
     */
    static File writeRegionImage(int regionX, int regionZ) throws IOException {
        File file = region(regionX, regionZ).getImageFile(SURFACE);
        file.getParentFile().mkdirs();
        // Written beside it, then moved in place, so no load reads half a file
        File written = new File(file.getPath() + ".tmp");
        ImageIO.write(new BufferedImage(512, 512, BufferedImage.TYPE_INT_ARGB), "png", written);
        written.renameTo(file);
        return file;
    }

    /**
     * Overworld region under the game's JourneyMap world folder; tiles and caches look images up
     * by it.
     */
    static RegionCoord region(int regionX, int regionZ) {
        return new RegionCoord(FileHandler.getJMWorldDir(mc), regionX, regionZ, Level.OVERWORLD);
    }

    /**
     * Places the tile at the origin in a 2x1 view, renders one frame at the zoom, then runs queued
     * tasks so finished background loads are applied before the caller looks.
     */
    static void frame(RegionTile tile, int zoom) {
        tile.setPosition(tile.getRegionCoord(), new Point2D.Double(0, 0), new Rectangle2D.Double(0, 0, 2, 1), 0, 0, zoom);
        GuiGraphics graphics = new GuiGraphics();
        tile.render(graphics, graphics.bufferSource(), 0, 0, 1f);
        mc.runAllTasks();
    }

    /** Renders frames at the zoom until the tile shows a texture of that width. */
    static AbstractTexture render(RegionTile tile, int zoom, int width) throws InterruptedException {
        // Up to 100 tries 20 ms apart, about two seconds, before the test fails.
        for (int i = 0; i < 100; i++) {
            frame(tile, zoom);
            AbstractTexture texture = tile.getTexture();
            // A texture counts only once bound and at the wanted width, LOD copies by their pixels
            // and full textures by their image, so one still loading or left from another zoom is
            // passed over.
            if (texture instanceof LodTexture lod && lod.isBound() && lod.getPixels().getWidth() == width
                    || texture instanceof RegionTexture region && region.isBound() && region.getImage().getWidth() == width) {
                return texture;
            }
            Thread.sleep(20);
        }
        // fail throws, so no value comes back; the return only lets it stand where a texture is
        // expected.
        return fail("no texture " + width + " wide");
    }

    @Test
    void theMapKeyOpensTheMapWhichDrawsTheRegionImageAsOneQuadOnceLoaded() throws InterruptedException {
        TestGame.type("key j");
        assertInstanceOf(Fullscreen.class, mc.screen);
        List<BufferBuilder.Vertex> quad = List.of();
        // Renders until a quad textured by a region texture appears, at most 50 frames, since the
        // image loads in the background.
        for (int frame = 0; frame < 50 && quad.isEmpty(); frame++) {
            GuiGraphics graphics = new GuiGraphics();
            mc.screen.render(graphics, 0, 0, 0);
            mc.runAllTasks();
            // Only buffers whose render type's texture is a RegionTexture count, so other map
            // parts are left out.
            quad = graphics.bufferSource().getBuffers().entrySet().stream().filter(e -> e.getKey().texture() instanceof RegionTexture)
                    .flatMap(e -> e.getValue().getVertices().stream()).toList();
            Thread.sleep(20);
        }
        // Of the 4 regions in view only 0,0 has an image; its corner is at the player (8, 8), one
        // block a pixel, on a 427x240 window
        assertEquals(4, quad.size());
        assertEquals(new BufferBuilder.Vertex(205, 623, 0, -1, 0, 1), quad.get(0));
        // Closes the map again, since the screen belongs to the shared game.
        TestGame.type("key esc");
    }

    @Test
    void gridDrawsChunkAndRegionLinesBelowTileSizeAndOneQuadAtIt() {
        MapRenderer renderer = new MapRenderer(new MapState(SURFACE));
        GuiGraphics graphics = new GuiGraphics();
        // One region at zoom 256 fills the 256 pixels: 31 chunk lines and one region line each way
        renderer.render(graphics, graphics.bufferSource(), 256, 256, 256, 256, 256, 1f, true);
        List<BufferBuilder.Vertex> lines = graphics.bufferSource().getBuffers().get(RenderType.lines()).getVertices();
        // 31 chunk lines plus 1 region line, in each of 2 directions, at 2 vertices a line: 32 * 2
        // * 2 = 128.
        assertEquals((31 + 1) * 2 * 2, lines.size());
        // The first vertex belongs to a chunk line and the last to a region line, told apart by
        // their colours.
        assertEquals(new BufferBuilder.Vertex(8, 0, 0, 0x55808080, 0, 0), lines.get(0));
        assertEquals(0x80BF4040, lines.get(lines.size() - 1).color());

        graphics = new GuiGraphics();
        // With 512 as the last size instead of 256 the test expects no line buffer, only one
        // four-vertex quad in the grid spec's render type for 512.
        renderer.render(graphics, graphics.bufferSource(), 512, 512, 256, 256, 512, 1f, true);
        assertNull(graphics.bufferSource().getBuffers().get(RenderType.lines()));
        RenderType gridType = JourneymapClient.getInstance().getCoreProperties().gridSpecs.getSpec(SURFACE).getRenderType(512);
        assertEquals(4, graphics.bufferSource().getBuffers().get(gridType).getVertices().size());
    }

    @Test
    void picksTheLodLevelForTheZoomAndReplacesItWhenTheZoomChangesMidLoad() throws Exception {
        RegionTile tile = new RegionTile(region(1, 0), new MapState(SURFACE));
        // At zoom 128 the full 512-pixel region texture is used. LOD n is 512 >> n pixels wide:
        // LOD 4 gives 32, LOD 3 gives 64.
        assertInstanceOf(RegionTexture.class, render(tile, 128, 512));
        // Zoom 20 needs LOD 4, a 32-pixel copy
        LodTexture lod4 = (LodTexture) render(tile, 20, 32);

        // While the load waits for the region's image, the zoom changes from 8 (LOD 6) to 40 (LOD 3)
        Object holder = RegionImageCache.INSTANCE.getRegionImageSet(region(1, 0).getImageSetKey()).getHolderAsyncLoad(SURFACE);
        synchronized (holder) {
            frame(tile, 8);
            frame(tile, 40);
        }
        // Both loads end with no frame between: the stale one is dropped, the new one shown
        Thread.sleep(300);
        mc.runAllTasks();
        assertEquals(64, ((LodTexture) tile.getTexture()).getPixels().getWidth());
        assertTrue(lod4.isDefunct());

        // With LODs off even zoom 20 uses the full 512-pixel texture; the setting is turned back
        // on because the properties are shared.
        JourneymapClient.getInstance().getCoreProperties().lodsEnabled.set(false);
        assertInstanceOf(RegionTexture.class, render(tile, 20, 512));
        JourneymapClient.getInstance().getCoreProperties().lodsEnabled.set(true);
    }

    @Test
    void aChangedRegionImageDropsTheLodCopy() throws Exception {
        RegionTile tile = new RegionTile(region(0, 0), new MapState(SURFACE));
        // Gets the 32-pixel LOD 4 copy of region 0,0 at zoom 20, then renders once more with it in
        // place.
        AbstractTexture before = render(tile, 20, 32);
        frame(tile, 20);

        File file = writeRegionImage(0, 0);
        // Moves the modification time 5 s ahead so the rewritten file counts as changed even when
        // written within the same timestamp.
        file.setLastModified(file.lastModified() + 5000);
        // The background path reads the changed file and tells the tile
        RegionImageCache.INSTANCE.getRegionImageSet(region(0, 0).getImageSetKey()).getHolder(SURFACE);
        // The LOD cache no longer hands out the old copy for LOD 4.
        assertNotSame(before, LodRegionCache.INSTANCE.get(region(0, 0), SURFACE, 4));
    }
}
