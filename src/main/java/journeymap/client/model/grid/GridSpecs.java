package journeymap.client.model.grid;

import journeymap.client.model.map.MapType;

/**
 * The grid of each kind of map: grey on the surface, light blue underground.
 */
public class GridSpecs {
    private final GridSpec surface = new GridSpec(GridSpec.Style.CHUNKS_AND_REGIONS, 0x808080, 0.5f);
    private final GridSpec underground = new GridSpec(GridSpec.Style.CHUNKS_AND_REGIONS, 0x8080FF, 0.5f);

    public GridSpec getSpec(MapType mapType) {
        return mapType.isUnderground() ? underground : surface;
    }
}
