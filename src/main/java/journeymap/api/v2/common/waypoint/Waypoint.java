package journeymap.api.v2.common.waypoint;

import java.util.Set;

import net.minecraft.core.BlockPos;

/**
 * A named position in one or more dimensions, kept in a group.
 */
public interface Waypoint
{
    String getGuid();

    String getName();

    void setName(String name);

    String getModId();

    String getGroupId();

    void setGroupId(String groupId);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    String getDescription();

    /**
     * The dimension the waypoint was made in, e.g. "minecraft:overworld".
     */
    String getPrimaryDimension();

    Set<String> getDimensions();

    BlockPos getBlockPos();

    void setPos(int x, int y, int z);

    default int getX()
    {
        return getBlockPos().getX();
    }

    default int getY()
    {
        return getBlockPos().getY();
    }

    default int getZ()
    {
        return getBlockPos().getZ();
    }

    /**
     * RGB color.
     */
    int getColor();
}
