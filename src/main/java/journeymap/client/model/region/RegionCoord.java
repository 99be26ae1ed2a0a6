/*
 * Identifies one 512-block region of a dimension within a world folder and derives its cache key,
 * image-set key and PNG path from it. Equality and hash use the world folder plus the
 * dimension-and-coordinates key, so two instances for the same region match as map keys.
 */
package journeymap.client.model.region;

import java.io.File;
import java.util.Objects;

import journeymap.client.io.FileHandler;
import journeymap.client.model.map.MapType;

import net.minecraft.resources.ResourceKey;
import net.minecraft.world.level.Level;

/**
 * A region of a world's dimension: 32 by 32 chunks, 512 blocks on a side.
 */
public class RegionCoord {
    public final File worldDir;
    public final ResourceKey<Level> dimension;
    public final int regionX;
    public final int regionZ;

    public RegionCoord(File worldDir, int regionX, int regionZ, ResourceKey<Level> dimension) {
        this.worldDir = worldDir;
        this.regionX = regionX;
        this.regionZ = regionZ;
        this.dimension = dimension;
    }

    public static int getRegionPos(int blockPos) {
        // The arithmetic shift floors toward negative infinity: block 511 gives region 0, 512
        // gives 1, -1 gives -1 and -513 gives -2.
        return blockPos >> 9;
    }

    public RegionImageSet.Key getImageSetKey() {
        return new RegionImageSet.Key(this);
    }

    public String cacheKey() {
        // Dimension id, a slash, then x,z, so region 3,-2 yields the dimension id followed by
        // "/3,-2".
        return dimension.location() + "/" + regionX + "," + regionZ;
    }

    /**
     * {@code <world dir>/<dimension>/<map type>/x,z.png}
     */
    public File getImageFile(MapType mapType) {
        return new File(new File(FileHandler.getDimensionDir(worldDir, dimension), mapType.toCacheKey()), regionX + "," + regionZ + ".png");
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof RegionCoord rc && worldDir.equals(rc.worldDir) && cacheKey().equals(rc.cacheKey());
    }

    @Override
    public int hashCode() {
        return Objects.hash(worldDir, cacheKey());
    }
}
