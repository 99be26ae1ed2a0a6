package journeymap.common.waypoint;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import journeymap.api.services.Services;
import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.Constants;
import journeymap.common.Journeymap;
import journeymap.common.nbt.GlobalWaypointData;
import journeymap.common.waypoint.predefined.AllWaypointsGroup;
import journeymap.common.waypoint.predefined.LockedGroup;

/**
 * The player's waypoint groups in the world being played, together with the world's global groups
 * while its server runs here.
 */
public class WaypointGroupStore
{
    /**
     * The group new waypoints go to.
     */
    public static final LockedGroup DEFAULT = new LockedGroup(Journeymap.MOD_ID, "jm.waypoint.group.default", "journeymap_default");
    public static final AllWaypointsGroup ALL = new AllWaypointsGroup(Journeymap.MOD_ID, "jm.waypoint.group.all", "journeymap_all");
    static final WaypointGroupStore INSTANCE = new WaypointGroupStore();

    /**
     * The player's own groups by guid, read and written with the waypoints by {@link WaypointStore}.
     */
    final Map<String, WaypointGroupImpl> groups = new LinkedHashMap<>();

    public static WaypointGroupStore getInstance()
    {
        WaypointStore.getInstance();
        return INSTANCE;
    }

    /**
     * The player's groups, then the world's global ones.
     */
    public Collection<WaypointGroup> getAll()
    {
        List<WaypointGroup> all = new ArrayList<>(groups.values());
        all.addAll(globalGroups().values());
        return all;
    }

    /**
     * The group with that guid, the "All" group included, or null.
     */
    public WaypointGroup get(String guid)
    {
        if (ALL.getGuid().equals(guid))
        {
            return ALL;
        }
        WaypointGroup group = groups.get(guid);
        return group != null ? group : globalGroups().get(guid);
    }

    public boolean isGlobalOverlayGroup(String guid)
    {
        return globalGroups().containsKey(guid);
    }

    private static Map<String, WaypointGroupImpl> globalGroups()
    {
        return Services.COMMON_SERVICE.getServer() == null ? Map.of() : GlobalWaypointData.getGlobalWaypointData().getGroups();
    }

    /**
     * The group's name, translated when it is a lang key as the mod's own groups' names are.
     */
    public static String displayName(WaypointGroup group)
    {
        return Constants.getString(group.getName());
    }
}
