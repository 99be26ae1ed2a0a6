package journeymap.common.waypoint;

import net.minecraft.resources.ResourceLocation;

/**
 * The image a waypoint or group is drawn with, and its tint; a null color means the owner's color.
 */
public class WaypointIcon
{
    public static final ResourceLocation DEFAULT_ICON = ResourceLocation.fromNamespaceAndPath("journeymap", "ui/img/waypoint-icon.png");

    private final ResourceLocation image;
    private final Integer color;

    public WaypointIcon()
    {
        this(DEFAULT_ICON, null);
    }

    public WaypointIcon(ResourceLocation image, Integer color)
    {
        this.image = image;
        this.color = color;
    }

    public ResourceLocation getImage()
    {
        return image;
    }

    public Integer getColor()
    {
        return color;
    }
}
