/*
 * Each render call works out which regions cover the screen around a center block. It creates a
 * RegionTile for any region not yet cached under its region-and-map-type key, then positions and
 * draws every cached tile, then draws grid lines over the same bounds. Tiles that leave the view
 * stay in the cache and still receive the current bounds and a render call each frame. close
 * releases all tiles and empties the cache.
 */
package journeymap.client.render.map;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import journeymap.client.io.FileHandler;
import journeymap.client.model.map.MapState;
import journeymap.client.model.map.MapType;
import journeymap.client.model.region.RegionCoord;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;

/**
 * Draws one tile per visible region of the player's dimension, then the grid.
 */
public class MapRenderer {
    final MapType mapType;
    private final MapState state;
    /**
     * Keyed by RegionTile.toCacheKey of region and map type. It grows as new regions come into
     * view, until close.
     */
    private final Map<String, RegionTile> tiles = new HashMap<>();
    private final GridLines gridLines = new GridLines(this);

    public MapRenderer(MapState state) {
        this.state = state;
        this.mapType = state.getMapType();
    }

    /**
     * Draws the area around the center block at zoom pixels a region; tiles out of view stop rendering.
     */
    public void render(GuiGraphics graphics, MultiBufferSource buffers, int width, int height, double centerBlockX, double centerBlockZ,
            int zoom, float alpha, boolean showGrid) {
        Minecraft mc = Minecraft.getInstance();
        File worldDir = FileHandler.getJMWorldDir(mc);
        // Flooring before the shift keeps negative fractional blocks in the right region: -0.5
        // floors to -1, which is region -1.
        RegionCoord centerRegion = new RegionCoord(worldDir, RegionCoord.getRegionPos((int) Math.floor(centerBlockX)),
                RegionCoord.getRegionPos((int) Math.floor(centerBlockZ)), mc.level.dimension());
        // Where the center region's upper-left corner is on screen.
        Point2D.Double centerPixel = new Point2D.Double(width / 2.0 - (centerBlockX - centerRegion.regionX * 512) * zoom / 512,
                height / 2.0 - (centerBlockZ - centerRegion.regionZ * 512) * zoom / 512);
        // Counts the whole region widths left of the center region's corner. Example: width 800,
        // zoom 512, center block 256 in region 0 puts the corner at x = 400 - 256 = 144. That
        // gives minX = floor(-144/512) = -1 and maxX = floor(655/512) = 1, so three columns.
        int minX = centerRegion.regionX + (int) Math.floor(-centerPixel.x / zoom);
        int minZ = centerRegion.regionZ + (int) Math.floor(-centerPixel.y / zoom);
        // width - 1 is the last pixel column, so a region that starts exactly at the right edge is
        // left out.
        int maxX = centerRegion.regionX + (int) Math.floor((width - 1 - centerPixel.x) / zoom);
        int maxZ = centerRegion.regionZ + (int) Math.floor((height - 1 - centerPixel.y) / zoom);
        // Bounds are in region units and include both ends, hence the +1.
        Rectangle2D.Double regionBounds = new Rectangle2D.Double(minX, minZ, maxX - minX + 1, maxZ - minZ + 1);
        for (int x = minX; x <= maxX; x++) {
            for (int z = minZ; z <= maxZ; z++) {
                RegionCoord regionCoord = new RegionCoord(worldDir, x, z, centerRegion.dimension);
                // Only missing tiles are created; existing ones are reused as they are.
                tiles.computeIfAbsent(RegionTile.toCacheKey(regionCoord, mapType), key -> new RegionTile(regionCoord, state));
            }
        }
        for (RegionTile tile : tiles.values()) {
            tile.setPosition(centerRegion, centerPixel, regionBounds, 0, 0, zoom);
            tile.render(graphics, buffers, 0, 0, alpha);
        }
        // The grid is drawn after the tiles so it sits on top of them.
        gridLines.draw(graphics, buffers, centerRegion, centerPixel, regionBounds, 0, 0, 0, 0, zoom, alpha, showGrid);
    }

    public void close() {
        tiles.values().forEach(RegionTile::close);
        tiles.clear();
    }
}
