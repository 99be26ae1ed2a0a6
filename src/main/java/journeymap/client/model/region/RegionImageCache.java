package journeymap.client.model.region;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The image sets of the regions shown so far.
 */
public enum RegionImageCache {
    INSTANCE;

    private final Map<RegionImageSet.Key, RegionImageSet> imageSets = new ConcurrentHashMap<>();

    public RegionImageSet getRegionImageSet(RegionImageSet.Key key) {
        return imageSets.computeIfAbsent(key, RegionImageSet::new);
    }
}
