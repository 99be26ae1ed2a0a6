package journeymap.api.v2.common.event.common;

import journeymap.api.v2.common.waypoint.WaypointGroup;

/**
 * A waypoint group was changed.
 */
public record WaypointGroupEvent(WaypointGroup group)
{
}
