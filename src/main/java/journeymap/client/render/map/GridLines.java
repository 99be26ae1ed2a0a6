/*
 * Draws the map's grid overlay across the visible block of regions, starting from the same
 * center-region and center-pixel inputs the tiles use to place themselves. It first works out the
 * screen position of the upper-left visible region. When a region is at least a full tile wide, it
 * draws one textured quad from the grid spec. At smaller sizes it emits colored line vertices for
 * chunk and region boundaries. Line color and alpha fade with zoom, and the grid style decides
 * which kinds of line appear.
 */
package journeymap.client.render.map;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import journeymap.client.JourneymapClient;
import journeymap.client.cartography.color.RGB;
import journeymap.client.model.grid.GridSpec;
import journeymap.client.model.region.RegionCoord;
import journeymap.client.render.draw.DrawUtil;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;

import org.joml.Matrix4f;

public class GridLines {

    private final MapRenderer mapRenderer;

    public GridLines(MapRenderer mapRenderer) {
        this.mapRenderer = mapRenderer;
    }

    /**
     * Here zoom is the on-screen pixel width of one region, and regionBounds is measured in region
     * units. Nothing is drawn unless showGrid is true.
     */
    public void draw(GuiGraphics graphics, MultiBufferSource buffers, RegionCoord centerRegion, Point2D.Double centerPixel, Rectangle2D.Double regionBounds,
            double pixelOffsetX, double pixelOffsetZ, double offsetX, double offsetZ, int zoom, float alpha, boolean showGrid) {
        if (showGrid) {
            GridSpec gridSpec = JourneymapClient.getInstance().getCoreProperties().gridSpecs.getSpec(mapRenderer.mapType);
            Point2D.Double distToCornerRegion = new Point2D.Double(centerRegion.regionX - regionBounds.x, centerRegion.regionZ - regionBounds.y);
            // The distance is cast to int before it is scaled. For example, center region 5 with
            // bounds starting at 3, zoom 256 and a center pixel of 600 gives 600 - 2*256 = 88,
            // plus the pixel and drag offsets.
            Point2D.Double upperLeftRegion = new Point2D.Double(centerPixel.x - (int) distToCornerRegion.x * zoom + pixelOffsetX + offsetX,
                    centerPixel.y - (int) distToCornerRegion.y * zoom + pixelOffsetZ + offsetZ);
            int regionCols = (int) regionBounds.width;
            int regionRows = (int) regionBounds.height;

            double x = Math.floor(upperLeftRegion.x);
            double y = Math.floor(upperLeftRegion.y);
            // At 512 pixels or more per region, individual lines would be sparse enough to hand
            // over to the grid spec's own render type as a single quad.
            if (zoom >= RegionTile.TILE_SIZE) {
                RenderType renderType = gridSpec.getRenderType(zoom);
                final VertexConsumer gridLinesBuffer = buffers.getBuffer(renderType);
                // The texture coordinates run from 0 to regionCols and from 0 to regionRows, which
                // is one unit per region.
                DrawUtil.drawQuad(graphics, gridLinesBuffer, gridSpec.getColor(), alpha * gridSpec.alpha, x, y, regionCols * zoom, regionRows * zoom, 0, 0, regionCols, regionRows, 0, false);
            } else {
                // Compute grid line colors, alpha based on zoom.
                boolean drawChunkLines = zoom >= 128 && gridSpec.style.hasChunkLines();
                // Chunk lines need at least 128 pixels per region, which is 4 pixels per chunk.
                // Region lines need at least 8.
                boolean drawRegionLines = zoom >= 8 && gridSpec.style.hasRegionLines();
                // Each region is 32 chunks wide, so chunk lines are counted in units of 32 per
                // region.
                int chunkCols = regionCols * 32;
                int chunkRows = regionRows * 32;

                RenderType renderType = gridSpec.getRenderType(zoom);
                final VertexConsumer gridLinesBuffer = buffers.getBuffer(renderType);
                final PoseStack.Pose entry = graphics.pose().last();
                Matrix4f matrix4f = entry.pose();
                float gridAlpha = gridSpec.alpha * alpha;
                if (drawChunkLines) {
                    // Chunk lines are faint. At zoom 256 they get two thirds of the grid alpha,
                    // and at 128 they get one third.
                    int chunkColor = RGB.toArgb(gridSpec.getColor(), (zoom == 256) ? gridAlpha * .6666f : gridAlpha * .3333f);

                    for (int c = 0; c < chunkCols; c++) {
                        boolean regionLine = (c % 32 == 0);
                        // Every 32nd chunk line lies on a region edge. It is skipped there when
                        // region lines will be drawn on top of it.
                        if (!drawRegionLines || !regionLine) {
                            // Each line adds two vertices, its top and bottom ends. The spacing is
                            // zoom >> 5 pixels, so at zoom 256 the lines fall every 8 pixels.
                            gridLinesBuffer.addVertex(matrix4f, (float) (x + (c * (zoom >> 5))), (float) y, 0).setColor(chunkColor);
                            gridLinesBuffer.addVertex(matrix4f, (float) (x + (c * (zoom >> 5))), (float) y + (regionRows * zoom), 0).setColor(chunkColor);
                        }
                    }
                    for (int r = 0; r < chunkRows; r++) {
                        boolean regionLine = (r % 32 == 0);
                        if (!drawRegionLines || !regionLine) {
                            gridLinesBuffer.addVertex(matrix4f, (float) x, (float) (y + (r * (zoom >> 5))), 0).setColor(chunkColor);
                            gridLinesBuffer.addVertex(matrix4f, (float) x + (regionCols * zoom), (float) (y + (r * (zoom >> 5))), 0).setColor(chunkColor);
                        }
                    }
                }
                if (drawRegionLines) {
                    // The region-line color is tinted red only when chunk lines share the style,
                    // which keeps the two kinds of line distinguishable.
                    int regionLineColor = gridSpec.style.hasChunkLines() ? RGB.tint(gridSpec.getColor(), 0xff0000) : gridSpec.getColor();
                    // Region lines fade in as regions shrink: full alpha above 16, two thirds at
                    // 16, and one third at 8.
                    int regionColor = RGB.toArgb(regionLineColor, (zoom == 16) ? gridAlpha * .6666f : (zoom == 8) ? gridAlpha * .3333f : gridAlpha);

                    // There is one vertical line per visible region column, spaced zoom pixels
                    // apart and spanning the full height of the block.
                    for (int c = 0; c < regionCols; c++) {
                        gridLinesBuffer.addVertex(matrix4f, (float) (x + (c * zoom)), (float) y, 0).setColor(regionColor);
                        gridLinesBuffer.addVertex(matrix4f, (float) (x + (c * zoom)), (float) y + (regionRows * zoom), 0).setColor(regionColor);
                    }
                    for (int r = 0; r < regionRows; r++) {
                        gridLinesBuffer.addVertex(matrix4f, (float) x, (float) (y + (r * zoom)), 0).setColor(regionColor);
                        gridLinesBuffer.addVertex(matrix4f, (float) x + (regionCols * zoom), (float) (y + (r * zoom)), 0).setColor(regionColor);
                    }
                }
            }
        }
    }
}
