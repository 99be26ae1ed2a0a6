/*
 * Holds one waypoint: its guid, name, owning mod, block position, dimensions, color, enabled flag,
 * group id, icon and description. It implements the API's waypoint interface. The guid, mod id,
 * primary dimension and dimension set are fixed at construction. The name, group, enabled flag and
 * position change through setters. The copy constructor turns any API waypoint into this class and
 * keeps its guid.
 */
package journeymap.common.waypoint;

import java.util.Collection;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;

import journeymap.api.v2.common.waypoint.Waypoint;

import net.minecraft.core.BlockPos;

public class WaypointImpl implements Waypoint
{
    protected final String guid;
    protected String name;
    protected final String modId;
    protected BlockPos pos;
    protected final String primaryDimension;
    protected final Set<String> dimensions;
    protected int color;
    protected boolean enabled;
    protected String groupId;
    protected WaypointIcon icon;
    protected String description;

    public WaypointImpl(String guid, String name, String modId, BlockPos pos, String primaryDimension, Collection<String> dimensions,
                        int color, boolean enabled, String groupId, WaypointIcon icon, String description)
    {
        // Only null draws a random UUID, so a copy built from another waypoint keeps that
        // waypoint's guid.
        this.guid = guid == null ? UUID.randomUUID().toString() : guid;
        this.name = name;
        this.modId = modId;
        this.pos = pos;
        this.primaryDimension = primaryDimension;
        // A TreeSet copy keeps the dimensions sorted and without duplicates. A null primary
        // dimension throws on the next line, because a naturally ordered TreeSet rejects null.
        this.dimensions = new TreeSet<>(dimensions);
        // Adding the primary dimension after the copy puts it in the set from the start. For
        // example, [minecraft:the_nether] with primary minecraft:overworld gives
        // [minecraft:overworld, minecraft:the_nether].
        this.dimensions.add(primaryDimension);
        this.color = color;
        this.enabled = enabled;
        this.groupId = groupId;
        this.icon = icon;
        this.description = description;
    }

    /**
     * A copy of any waypoint, keeping its guid.
     */
    public WaypointImpl(Waypoint other)
    {
        // Waypoints of other implementations carry no icon this code can read, so they get the
        // default icon; the main constructor copies the dimension collection.
        this(other.getGuid(), other.getName(), other.getModId(), other.getBlockPos(), other.getPrimaryDimension(), other.getDimensions(),
             other.getColor(), other.isEnabled(), other.getGroupId(),
             other instanceof WaypointImpl impl ? impl.getIcon() : new WaypointIcon(), other.getDescription());
    }

    @Override
    public String getGuid()
    {
        return guid;
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public void setName(String name)
    {
        this.name = name;
    }

    @Override
    public String getModId()
    {
        return modId;
    }

    @Override
    public String getGroupId()
    {
        return groupId;
    }

    @Override
    public void setGroupId(String groupId)
    {
        this.groupId = groupId;
    }

    @Override
    public boolean isEnabled()
    {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    @Override
    public String getPrimaryDimension()
    {
        return primaryDimension;
    }

    @Override
    public Set<String> getDimensions()
    {
        // Returns the live sorted set, not a copy.
        return dimensions;
    }

    @Override
    public BlockPos getBlockPos()
    {
        return pos;
    }

    @Override
    public void setPos(int x, int y, int z)
    {
        // Replaces the position with a new BlockPos instead of changing the old one.
        this.pos = new BlockPos(x, y, z);
    }

    @Override
    public int getColor()
    {
        return color;
    }

    public WaypointIcon getIcon()
    {
        return icon;
    }
}
