package journeymap.client.model.map;

import java.util.Objects;

import javax.annotation.Nullable;

/**
 * What a map shows: the surface, or an underground slice of 16 blocks (vSlice is the slice's
 * section Y, null for the surface).
 */
public class MapType
{
    @Nullable
    public final Integer vSlice;
    private final boolean underground;

    private MapType(boolean underground, @Nullable Integer vSlice)
    {
        this.underground = underground;
        this.vSlice = vSlice;
    }

    public static MapType surface()
    {
        return new MapType(false, null);
    }

    public static MapType underground(Integer vSlice)
    {
        return new MapType(true, vSlice);
    }

    public boolean isUnderground()
    {
        return underground;
    }

    /**
     * The folder name of this map's region images: "surface", or the slice number.
     */
    public String toCacheKey()
    {
        return underground ? String.valueOf(vSlice) : "surface";
    }

    public String getShader()
    {
        return underground ? "journeymap:underground" : "journeymap:surface";
    }

    @Override
    public boolean equals(Object o)
    {
        return o instanceof MapType other && underground == other.underground && Objects.equals(vSlice, other.vSlice);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(underground, vSlice);
    }
}
