/*
 * Holds the map type a map screen shows, which is fixed at construction.
 */
package journeymap.client.model.map;

/**
 * What a map screen shows.
 */
public class MapState {
    private final MapType mapType;

    public MapState(MapType mapType) {
        this.mapType = mapType;
    }

    public MapType getMapType() {
        return mapType;
    }
}
