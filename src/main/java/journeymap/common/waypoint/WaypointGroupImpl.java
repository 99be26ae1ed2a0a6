/*
 * Holds one waypoint group's identity, display data and member waypoint ids, and implements the
 * API's group interface. The guid, version, mod id and settings object are fixed at construction.
 * Name, tag, color override and the enabled flag change through setters. The long constructor
 * turns its Optionals into nullable fields. It also copies the given id list and custom data map,
 * so later changes to the caller's collections do not reach the group. The getters hand out the
 * group's own list and map, so code such as the waypoint store adds and removes member ids on them
 * directly.
 */
package journeymap.common.waypoint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import journeymap.api.v2.common.waypoint.WaypointGroup;

public class WaypointGroupImpl implements WaypointGroup
{
    protected String name;
    protected final String version;
    protected final String modId;
    protected final String guid;
    protected String description;
    protected Integer color;
    /**
     * Starts false, since no constructor sets it; only setColorOverride changes it.
     */
    protected boolean colorOverride;
    protected WaypointIcon icon;
    protected final GroupSettings settings;
    protected String customData;
    protected final List<String> waypointIds;
    protected final Map<String, String> customDataMap;
    protected String tag;
    /**
     * New groups start enabled, because neither constructor takes this flag.
     */
    protected boolean enabled = true;

    public WaypointGroupImpl(String modId, String name, String guid)
    {
        // The defaults are version "1", no description, color or custom data, a fresh default icon
        // and unlocked settings; the null id list becomes an empty one.
        this(name, "1", modId, guid, Optional.empty(), Optional.empty(), new WaypointIcon(), new GroupSettings(), Optional.empty(), null, Optional.empty());
    }

    /**
     * A null guid gets a new random one; null waypoint ids start an empty list.
     */
    public WaypointGroupImpl(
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
        this.name = name;
        this.version = version;
        this.modId = modId;
        // Only null draws a random UUID; any other guid, such as the mod's fixed group guids, is
        // kept as given.
        this.guid = guid == null ? UUID.randomUUID().toString() : guid;
        this.description = description.orElse(null);
        this.color = color.orElse(null);
        this.icon = icon;
        this.settings = settings;
        this.customData = customData.orElse(null);
        // Copies the ids into a new ArrayList, so the group owns a mutable list even when it is
        // given an immutable one such as List.of().
        this.waypointIds = waypointIds == null ? new ArrayList<>() : new ArrayList<>(waypointIds);
        // An empty Optional gives an empty HashMap; in both cases the group gets its own mutable
        // copy rather than the caller's map.
        this.customDataMap = new HashMap<>(customDataMap.orElse(Map.of()));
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

    public void setName(String name)
    {
        this.name = name;
    }

    public String getVersion()
    {
        return version;
    }

    @Override
    public String getModId()
    {
        return modId;
    }

    @Override
    public String getDescription()
    {
        return description;
    }

    @Override
    public String getTag()
    {
        return tag;
    }

    public void setTag(String tag)
    {
        this.tag = tag;
    }

    @Override
    public Integer getColor()
    {
        return color;
    }

    @Override
    public boolean colorOverride()
    {
        return colorOverride;
    }

    public void setColorOverride(boolean colorOverride)
    {
        this.colorOverride = colorOverride;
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

    public WaypointIcon getIcon()
    {
        return icon;
    }

    public GroupSettings getSettings()
    {
        return settings;
    }

    public String getCustomData()
    {
        return customData;
    }

    public Map<String, String> getCustomDataMap()
    {
        // Returns the live map, not a copy.
        return customDataMap;
    }

    @Override
    public List<String> getWaypointIds()
    {
        // Returns the live list, not a copy, so adding or removing ids here changes the group's
        // membership itself.
        return waypointIds;
    }
}
