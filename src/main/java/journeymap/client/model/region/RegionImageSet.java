package journeymap.client.model.region;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import journeymap.client.model.map.MapType;
import journeymap.client.texture.TextureCache;

/**
 * The images of one region, one holder per map type.
 */
public class RegionImageSet {
    public record Key(RegionCoord regionCoord) {
    }

    private final Key key;
    private final Map<MapType, ImageHolder> holders = new ConcurrentHashMap<>();

    RegionImageSet(Key key) {
        this.key = key;
    }

    /**
     * The holder with its image read from the map folder: not for the render thread.
     */
    public ImageHolder getHolder(MapType mapType) {
        ImageHolder holder = holder(mapType);
        holder.load();
        return holder;
    }

    /**
     * The holder as it is, loaded in the background if it never was.
     */
    public ImageHolder getHolderAsyncLoad(MapType mapType) {
        ImageHolder holder = holder(mapType);
        if (!holder.hasTexture()) {
            TextureCache.scheduleTextureTask(holder::load);
        }
        return holder;
    }

    private ImageHolder holder(MapType mapType) {
        return holders.computeIfAbsent(mapType, type -> new ImageHolder(key.regionCoord().getImageFile(type)));
    }
}
