package journeymap.client.model.grid;

import journeymap.client.render.JMRenderTypes;
import journeymap.client.render.map.RegionTile;
import journeymap.client.texture.TextureCache;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * How the grid over a map looks: which lines it has, their colour and opacity.
 */
public class GridSpec {
    public enum Style {
        CHUNKS_AND_REGIONS(true, true), CHUNKS(true, false), REGIONS(false, true);

        private final boolean chunkLines;
        private final boolean regionLines;

        Style(boolean chunkLines, boolean regionLines) {
            this.chunkLines = chunkLines;
            this.regionLines = regionLines;
        }

        public boolean hasChunkLines() {
            return chunkLines;
        }

        public boolean hasRegionLines() {
            return regionLines;
        }
    }

    public final Style style;
    public final float alpha;
    private final int color;

    public GridSpec(Style style, int color, float alpha) {
        this.style = style;
        this.color = color;
        this.alpha = alpha;
    }

    public int getColor() {
        return color;
    }

    /**
     * At tile size or more the grid is one quad repeating the style's texture once per region;
     * below that it is drawn as lines.
     */
    public RenderType getRenderType(int zoom) {
        if (zoom >= RegionTile.TILE_SIZE) {
            ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("journeymap", "grid/" + style.name().toLowerCase());
            return JMRenderTypes.getTexture(TextureCache.getTexture(texture));
        }
        return RenderType.lines();
    }
}
