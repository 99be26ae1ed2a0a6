/*
 * Builds a normal waypoint group that starts locked. Both constructors let the parent set up every
 * field, then set the locked flag on the stored settings, which overrides whatever flag the caller
 * passed.
 */
package journeymap.common.waypoint.predefined;

import java.util.List;
import java.util.Map;
import java.util.Optional;

import journeymap.common.waypoint.GroupSettings;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointIcon;

/**
 * A group the mod defines, which the player cannot edit or delete.
 */
public class LockedGroup extends WaypointGroupImpl
{
    public LockedGroup(String modId, String name, String guid)
    {
        super(modId, name, guid);
        // This must run after super, since the settings field is only assigned inside the parent
        // constructor.
        this.settings.locked = true;
    }

    public LockedGroup(
            String name,
            String version,
            String modId,
            String guid,
            Optional<String> description,
            Optional<Integer> color,
            WaypointIcon icon,
            GroupSettings settings,
            Optional<String> customData,
            List<String> waypointIds,
            Optional<Map<String, String>> customDataMap)
    {
        super(name, version, modId, guid, description, color, icon, settings, customData, waypointIds, customDataMap);
        // This changes the caller's own GroupSettings object, because the parent stores the passed
        // instance rather than a copy.
        this.settings.locked = true;
    }
}
