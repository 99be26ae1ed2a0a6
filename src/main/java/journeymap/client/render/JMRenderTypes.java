/*
 * Hands out render types by name. The GUI and beacon-beam types are single shared instances. The
 * textured and region-tile types are built anew on each call, and a tile type's name carries the
 * shader name in brackets.
 */
package journeymap.client.render;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.AbstractTexture;

/**
 * The mod's render types.
 */
public class JMRenderTypes {
    private static final RenderType GUI = new RenderType("journeymap:gui", null);
    private static final RenderType BEACON_BEAM = new RenderType("journeymap:beacon_beam", null);

    public static RenderType getRegionTile(AbstractTexture texture, String shader) {
        // A shader "x" gives the name journeymap:region_tile[x].
        return new RenderType("journeymap:region_tile[" + shader + "]", texture);
    }

    public static RenderType getTexture(AbstractTexture texture) {
        return new RenderType("journeymap:texture", texture);
    }

    /**
     * Coloured quads without texture.
     */
    public static RenderType getGui() {
        return GUI;
    }

    public static RenderType getBeaconBeam() {
        return BEACON_BEAM;
    }
}
