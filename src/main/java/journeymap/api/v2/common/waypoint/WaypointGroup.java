package journeymap.api.v2.common.waypoint;

import java.util.List;

/**
 * A named set of waypoints that can be enabled or disabled together.
 */
public interface WaypointGroup
{
    String getGuid();

    String getName();

    String getModId();

    String getDescription();

    String getTag();

    /**
     * RGB color, or null when the group has none.
     */
    Integer getColor();

    /**
     * Whether the group's color is drawn in place of its waypoints' own colors.
     */
    boolean colorOverride();

    boolean isEnabled();

    void setEnabled(boolean enabled);

    List<String> getWaypointIds();
}
