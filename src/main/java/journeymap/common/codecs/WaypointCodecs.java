/*
 * Defines how a waypoint and its icon are turned into serialized data and back, field by field,
 * through DataFixerUpper ops such as NBT.
 */
package journeymap.common.codecs;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.ArrayList;
import java.util.Optional;

import journeymap.common.waypoint.WaypointIcon;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public class WaypointCodecs
{
    /**
     * The icon color is optional: a null color is left out when writing, and a missing one reads
     * back as null. The image is required.
     */
    public static final Codec<WaypointIcon> ICON_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            ResourceLocation.CODEC.fieldOf("image").forGetter(WaypointIcon::getImage),
            Codec.INT.optionalFieldOf("color").forGetter(icon -> Optional.ofNullable(icon.getColor()))
    ).apply(instance, (image, color) -> new WaypointIcon(image, color.orElse(null))));

    /**
     * Every key named here must be present in stored data except description, which is written
     * only when non-null. The getters must stay in the same order as the lambda's parameters,
     * which feed the WaypointImpl constructor. Dimensions are written from a new ArrayList of the
     * waypoint's dimensions.
     */
    public static final Codec<WaypointImpl> V1_WAYPOINT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
            Codec.STRING.fieldOf("guid").forGetter(WaypointImpl::getGuid),
            Codec.STRING.fieldOf("name").forGetter(WaypointImpl::getName),
            Codec.STRING.fieldOf("mod_id").forGetter(WaypointImpl::getModId),
            BlockPos.CODEC.fieldOf("pos").forGetter(WaypointImpl::getBlockPos),
            Codec.STRING.fieldOf("primary_dimension").forGetter(WaypointImpl::getPrimaryDimension),
            Codec.STRING.listOf().fieldOf("dimensions").forGetter(wp -> new ArrayList<>(wp.getDimensions())),
            Codec.INT.fieldOf("color").forGetter(WaypointImpl::getColor),
            Codec.BOOL.fieldOf("enabled").forGetter(WaypointImpl::isEnabled),
            Codec.STRING.fieldOf("group_id").forGetter(WaypointImpl::getGroupId),
            ICON_CODEC.fieldOf("icon").forGetter(WaypointImpl::getIcon),
            Codec.STRING.optionalFieldOf("description").forGetter(wp -> Optional.ofNullable(wp.getDescription()))
    ).apply(instance, (guid, name, modId, pos, primaryDimension, dimensions, color, enabled, groupId, icon, description) ->
            new WaypointImpl(guid, name, modId, pos, primaryDimension, dimensions, color, enabled, groupId, icon, description.orElse(null))));
}
