/*
 * Keeps server-wide waypoint groups and waypoints, each keyed by guid, as saved data in the
 * overworld's data storage. One record codec reads and writes both maps as the "groups" and
 * "waypoints" fields. The mutators mark the data dirty so the storage writes it again through
 * save. A load that fails gives an empty instance.
 */
package journeymap.common.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.Map;

import journeymap.api.services.Services;
import journeymap.common.codecs.MiscCodecs;
import journeymap.common.codecs.WaypointCodecs;
import journeymap.common.codecs.WaypointGroupCodecs;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;

public class GlobalWaypointData extends SavedData
{
    private static final String DAT_FILE = "journeymap/global_waypoints";
    private static final Codec<Map<String, WaypointGroupImpl>> GROUPS_CODEC = MiscCodecs.mutableMapCodec(Codec.STRING, WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC);
    private static final Codec<Map<String, WaypointImpl>> WAYPOINTS_CODEC = MiscCodecs.mutableMapCodec(Codec.STRING, WaypointCodecs.V1_WAYPOINT_CODEC);
    /**
     * Both fields are required. If either fails to decode, load returns an empty instance, and if
     * encoding fails, save adds nothing.
     */
    private static final Codec<GlobalWaypointData> CODEC = RecordCodecBuilder.create((instance) -> {
        return instance.group(
                GROUPS_CODEC.fieldOf("groups").forGetter(d -> d.groups),
                WAYPOINTS_CODEC.fieldOf("waypoints").forGetter(d -> d.waypoints)
            )
            .apply(instance, GlobalWaypointData::fromCodec);
    });
    private final Map<String, WaypointGroupImpl> groups;
    private final Map<String, WaypointImpl> waypoints;

    public GlobalWaypointData()
    {
        this(new HashMap<>(), new HashMap<>());
    }

    private GlobalWaypointData(Map<String, WaypointGroupImpl> groups, Map<String, WaypointImpl> waypoints)
    {
        this.groups = groups;
        this.waypoints = waypoints;
    }

    /**
     * Copies both maps into new HashMaps, so put and remove always work on mutable maps, whatever
     * map type the codec produced.
     */
    private static GlobalWaypointData fromCodec(Map<String, WaypointGroupImpl> groups, Map<String, WaypointImpl> waypoints)
    {
        return new GlobalWaypointData(new HashMap<>(groups), new HashMap<>(waypoints));
    }

    /**
     * Needs a running server. When no saved file exists, computeIfAbsent builds an empty instance
     * with the no-argument constructor.
     */
    public static GlobalWaypointData getGlobalWaypointData()
    {
        // Use Overworld to store the global data
        return Services.COMMON_SERVICE.getServer().overworld().getDataStorage().computeIfAbsent(GlobalWaypointData.dataFactory(), GlobalWaypointData.DAT_FILE);
    }

    @Override
    public CompoundTag save(CompoundTag compound, HolderLookup.Provider provider)
    {
        Tag encoded = CODEC.encodeStart(NbtOps.INSTANCE, this).result().orElseGet(CompoundTag::new);
        // Copies each top-level key of the encoded tag into the compound the caller supplied.
        if (encoded instanceof CompoundTag ct)
        {
            for (String key : ct.getAllKeys())
            {
                compound.put(key, ct.get(key));
            }
        }
        return compound;
    }

    public static SavedData.Factory<GlobalWaypointData> dataFactory()
    {
        return new SavedData.Factory<>(GlobalWaypointData::new, GlobalWaypointData::load, DataFixTypes.OPTIONS);
    }

    private static GlobalWaypointData load(CompoundTag nbt, HolderLookup.Provider provider) {
        return CODEC.parse(NbtOps.INSTANCE, nbt).result().orElseGet(GlobalWaypointData::new);
    }

    /**
     * Returns the live map. Changes made through it do not call setDirty, so they are saved only
     * once something else marks the data dirty.
     */
    public Map<String, WaypointGroupImpl> getGroups()
    {
        return groups;
    }

    public Map<String, WaypointImpl> getWaypoints()
    {
        return waypoints;
    }

    /**
     * A group whose guid is already present replaces the old one. Every put and remove marks the
     * data dirty, even when the removed guid is absent.
     */
    public void putGroup(WaypointGroupImpl group)
    {
        this.groups.put(group.getGuid(), group);
        this.setDirty();
    }

    public void removeGroup(String guid)
    {
        this.groups.remove(guid);
        this.setDirty();
    }

    public void putWaypoint(WaypointImpl waypoint)
    {
        this.waypoints.put(waypoint.getGuid(), waypoint);
        this.setDirty();
    }

    public void removeWaypoint(String guid) {
        this.waypoints.remove(guid);
        this.setDirty();
    }
}
