/*
 * Defines how a waypoint group and its settings are turned into serialized data and back;
 * WaypointExporter uses the group codec for the groups list of its file.
 */
package journeymap.common.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.Optional;

import journeymap.common.waypoint.GroupSettings;
import journeymap.common.waypoint.WaypointGroupImpl;

public class WaypointGroupCodecs
{
    /**
     * Settings carry one required flag, locked, which EditGroupPopup reads to disable renaming.
     */
    public static final Codec<GroupSettings> SETTINGS_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.BOOL.fieldOf("locked").forGetter(settings -> settings.locked)
    ).apply(instance, GroupSettings::new));

    /**
     * There are fourteen fields; description, color, custom_data, custom_data_map and tag are
     * optional. custom_data_map is always written, since its getter wraps the map in Optional.of.
     */
    public static final Codec<WaypointGroupImpl> V1_WAYPOINT_GROUP_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("guid").forGetter(WaypointGroupImpl::getGuid),
            Codec.STRING.fieldOf("name").forGetter(WaypointGroupImpl::getName),
            Codec.STRING.fieldOf("version").forGetter(WaypointGroupImpl::getVersion),
            Codec.STRING.fieldOf("mod_id").forGetter(WaypointGroupImpl::getModId),
            Codec.STRING.optionalFieldOf("description").forGetter(g -> Optional.ofNullable(g.getDescription())),
            Codec.INT.optionalFieldOf("color").forGetter(g -> Optional.ofNullable(g.getColor())),
            Codec.BOOL.fieldOf("color_override").forGetter(WaypointGroupImpl::colorOverride),
            WaypointCodecs.ICON_CODEC.fieldOf("icon").forGetter(WaypointGroupImpl::getIcon),
            SETTINGS_CODEC.fieldOf("settings").forGetter(WaypointGroupImpl::getSettings),
            Codec.STRING.optionalFieldOf("custom_data").forGetter(g -> Optional.ofNullable(g.getCustomData())),
            Codec.STRING.listOf().fieldOf("waypoint_ids").forGetter(WaypointGroupImpl::getWaypointIds),
            Codec.unboundedMap(Codec.STRING, Codec.STRING).optionalFieldOf("custom_data_map").forGetter(g -> Optional.of(g.getCustomDataMap())),
            Codec.STRING.optionalFieldOf("tag").forGetter(g -> Optional.ofNullable(g.getTag())),
            Codec.BOOL.fieldOf("enabled").forGetter(WaypointGroupImpl::isEnabled)
    ).apply(instance, (guid, name, version, modId, description, color, colorOverride, icon, settings, customData, waypointIds, customDataMap, tag, enabled) -> {
        // The constructor takes guid fourth, and description, color, customData and customDataMap
        // arrive still wrapped in their Optionals. colorOverride, tag and enabled are not
        // constructor arguments, so they are set on the built group; tag turns back into null when
        // absent.
        WaypointGroupImpl group = new WaypointGroupImpl(name, version, modId, guid, description, color, icon, settings, customData, waypointIds, customDataMap);
        group.setColorOverride(colorOverride);
        group.setTag(tag.orElse(null));
        group.setEnabled(enabled);
        return group;
    }));
}
