package journeymap.client.waypoint;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.phys.Vec3;

/**
 * A waypoint as the client holds it, with who shared it while it waits on the pending list.
 */
public class ClientWaypointImpl extends WaypointImpl
{
    private String pendingFrom;

    public ClientWaypointImpl(Waypoint waypoint)
    {
        super(waypoint);
    }

    /**
     * The sender of a shared waypoint not yet accepted, else null.
     */
    public String getPendingFrom()
    {
        return pendingFrom;
    }

    public void setPendingFrom(String pendingFrom)
    {
        this.pendingFrom = pendingFrom;
    }

    /**
     * The waypoint's group, or null when it names none that exists.
     */
    public WaypointGroup getGroup()
    {
        return WaypointGroupStore.getInstance().get(groupId);
    }

    /**
     * The group's color when the group overrides its waypoints' colors, else the waypoint's own.
     */
    public int getRenderColor()
    {
        WaypointGroup group = getGroup();
        return group != null && group.colorOverride() && group.getColor() != null ? group.getColor() : color;
    }

    public int getIconColor()
    {
        return icon.getColor() != null ? icon.getColor() : getRenderColor();
    }

    public ResourceLocation getTexture()
    {
        return icon.getImage();
    }

    public Vec3 getPosition()
    {
        return new Vec3(getX(), getY(), getZ());
    }

    public boolean isInPlayerDimension()
    {
        Minecraft mc = Minecraft.getInstance();
        return mc.level != null && dimensions.contains(mc.level.dimension().location().toString());
    }
}
