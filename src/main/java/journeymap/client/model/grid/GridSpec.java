package journeymap.client.model.grid;

import journeymap.client.render.JMRenderTypes;
import journeymap.client.render.map.RegionTile;
import journeymap.client.texture.TextureCache;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;

/**
 * The grid over a map: which lines, their colour and opacity.
 */
public class GridSpec {
    public enum Style {
        CHUNKS_AND_REGIONS, CHUNKS, REGIONS;

        public boolean hasChunkLines() {
            return this != REGIONS;
        }

        public boolean hasRegionLines() {
            return this != CHUNKS;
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
     * Lines below tile size; above, one quad repeating the style's texture once per region.
     */
    public RenderType getRenderType(int zoom) {
        if (zoom >= RegionTile.TILE_SIZE) {
            ResourceLocation texture = ResourceLocation.fromNamespaceAndPath("journeymap", "grid/" + style.name().toLowerCase());
            return JMRenderTypes.getTexture(TextureCache.getTexture(texture));
        }
        return RenderType.lines();
    }
}
