/*
 * Keeps each player's waypoint groups, waypoints and pending waypoints on the server, in three
 * maps keyed by player UUID string, each holding an inner map keyed by guid, and saves them with
 * the world through SavedData. getPlayerWaypointData returns the shared instance, taken from the
 * overworld's data storage or from the test hook. load and save convert between NBT and the maps
 * through a single record codec. getRecord copies one player's slice into a
 * ServerWaypointPlayerRecord, and saveRecord writes an edited record back and marks the data dirty
 * so the next world save writes it.
 */
package journeymap.common.nbt;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import journeymap.api.services.Services;
import journeymap.common.codecs.MiscCodecs;
import journeymap.common.codecs.WaypointCodecs;
import journeymap.common.codecs.WaypointGroupCodecs;
import journeymap.common.nbt.model.PendingWaypointDTO;
import journeymap.common.nbt.model.ServerWaypointPlayerRecord;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.datafix.DataFixTypes;
import net.minecraft.world.level.saveddata.SavedData;

/**
 * Stores all player waypoint data for server-side persistence.
 * Data is stored in world/data/journeymap/player_waypoints.dat
 */
public class PlayerWaypointData extends SavedData {

    // File name stored in /data
    private final static String DAT_FILE = "journeymap/player_waypoints"; // this goes to /data/journeymap/...

    // Codec for Map<String, WaypointGroupImpl> (guid -> group)
    private static final Codec<Map<String, WaypointGroupImpl>> GUID_GROUP_CODEC =
        MiscCodecs.mutableMapCodec(Codec.STRING, WaypointGroupCodecs.V1_WAYPOINT_GROUP_CODEC);

    // Codec for Map<String, WaypointImpl> (guid -> waypoint)
    private static final Codec<Map<String, WaypointImpl>> GUID_WAYPOINT_CODEC =
        MiscCodecs.mutableMapCodec(Codec.STRING, WaypointCodecs.V1_WAYPOINT_CODEC);

    // Codec for Map<String, Map<String, WaypointGroupImpl>> (playerUuid -> guid -> group)
    // Outer map uses mutableMapCodec to ensure returned map is mutable
    private static final Codec<Map<String, Map<String, WaypointGroupImpl>>> PLAYER_GROUP_CODEC =
        MiscCodecs.mutableMapCodec(Codec.STRING, GUID_GROUP_CODEC);

    // Codec for Map<String, Map<String, WaypointImpl>> (playerUuid -> guid -> waypoint)
    // Outer map uses mutableMapCodec to ensure returned map is mutable
    private static final Codec<Map<String, Map<String, WaypointImpl>>> PLAYER_WAYPOINT_CODEC =
        MiscCodecs.mutableMapCodec(Codec.STRING, GUID_WAYPOINT_CODEC);

    // Codec for PendingWaypointDTO
    private static final Codec<PendingWaypointDTO> PENDING_WAYPOINT_CODEC = RecordCodecBuilder.create(instance -> instance.group(
        WaypointCodecs.V1_WAYPOINT_CODEC.fieldOf("waypoint").forGetter(PendingWaypointDTO::waypoint),
        Codec.STRING.fieldOf("from_player_uuid").forGetter(PendingWaypointDTO::fromPlayerUuid),
        Codec.STRING.fieldOf("from_player_name").forGetter(PendingWaypointDTO::fromPlayerName),
        Codec.STRING.fieldOf("visibility").forGetter(dto -> dto.visibility().name())
    ).apply(instance, (waypoint, fromPlayerUuid, fromPlayerName, visibility) -> new PendingWaypointDTO(
        waypoint, fromPlayerUuid, fromPlayerName,
        PendingWaypointDTO.Visibility.valueOf(visibility)
    )));

    // Codec for Map<String, PendingWaypointDTO>
    // Outer map uses mutableMapCodec to ensure returned map is mutable
    private static final Codec<Map<String, PendingWaypointDTO>> PLAYER_PENDING_CODEC =
        MiscCodecs.mutableMapCodec(Codec.STRING, PENDING_WAYPOINT_CODEC);

    // Combined codec for the whole data object
    private static final Codec<PlayerWaypointData> CODEC = RecordCodecBuilder.create(instance -> instance.group(
            PLAYER_GROUP_CODEC.fieldOf("groups_by_player").forGetter(d -> d.groupsByPlayer),
            PLAYER_WAYPOINT_CODEC.fieldOf("waypoints_by_player").forGetter(d -> d.waypointsByPlayer),
            MiscCodecs.mutableMapCodec(Codec.STRING, PLAYER_PENDING_CODEC).optionalFieldOf("pending_by_player", Map.of()).forGetter(d -> d.pendingByPlayer)
    ).apply(instance, PlayerWaypointData::fromCodec));

    /**
     * Outer maps are always mutable HashMaps, from either constructor, because saveRecord puts
     * into them; a player's inner map is replaced as a whole rather than edited in place.
     */
    private final Map<String, Map<String, WaypointGroupImpl>> groupsByPlayer;
    private final Map<String, Map<String, WaypointImpl>> waypointsByPlayer;
    private final Map<String, Map<String, PendingWaypointDTO>> pendingByPlayer;

    /**
     * Used by the factory when no file exists yet, and by load when parsing fails.
     */
    public PlayerWaypointData() {
        this(new HashMap<>(), new HashMap<>(), new HashMap<>());
    }

    private PlayerWaypointData(Map<String, Map<String, WaypointGroupImpl>> groups,
                               Map<String, Map<String, WaypointImpl>> waypoints,
                               Map<String, Map<String, PendingWaypointDTO>> pending) {
        this.groupsByPlayer = groups;
        this.waypointsByPlayer = waypoints;
        this.pendingByPlayer = pending;
    }

    private static PlayerWaypointData fromCodec(Map<String, Map<String, WaypointGroupImpl>> groups,
                                                Map<String, Map<String, WaypointImpl>> waypoints,
                                                Map<String, Map<String, PendingWaypointDTO>> pending) {
        // The copies are needed because the optional pending field defaults to the immutable
        // Map.of(), so without them the first saveRecord put would throw
        // UnsupportedOperationException.
        return new PlayerWaypointData(new HashMap<>(groups), new HashMap<>(waypoints), new HashMap<>(pending));
    }

    // Test hook for unit tests
    static PlayerWaypointData testInstance = null;

    public static void setTestInstance(PlayerWaypointData instance) {
        testInstance = instance;
    }

    public static PlayerWaypointData getPlayerWaypointData() {
        // When set, this bypasses the server completely, so tests run without a world.
        if (testInstance != null) return testInstance;
        // computeIfAbsent reads DAT_FILE on first use or creates an empty instance; because it
        // always goes through the overworld, all dimensions share one instance.
        return Services.COMMON_SERVICE.getServer()
            .overworld()
            .getDataStorage()
            .computeIfAbsent(PlayerWaypointData.dataFactory(), PlayerWaypointData.DAT_FILE);
    }

    @Override
    public CompoundTag save(CompoundTag compound, HolderLookup.Provider provider) {
        // Use codec but ensure the result is written into the provided compound so SavedData.save(...) persists structure
        Tag encoded = CODEC.encodeStart(NbtOps.INSTANCE, this)
            .result()
            .orElseGet(CompoundTag::new);

        // If encoding fails, the empty CompoundTag from orElseGet adds no keys, so the caller's
        // compound is returned unchanged; a result that is not a CompoundTag is skipped the same
        // way.
        if (encoded instanceof CompoundTag ct) {
            // Keys are copied into the caller's compound rather than returning the encoded tag,
            // because the caller writes out the compound it passed in.
            for (String key : ct.getAllKeys()) {
                compound.put(key, ct.get(key));
            }
        }
        return compound;
    }

    public static SavedData.Factory<PlayerWaypointData> dataFactory() {
        return new SavedData.Factory<>(PlayerWaypointData::new, PlayerWaypointData::load, DataFixTypes.OPTIONS);
    }

    /**
     * Any parse error, even in one waypoint, discards the whole file and yields an empty instance,
     * and result() drops the error message.
     */
    private static PlayerWaypointData load(CompoundTag nbt, HolderLookup.Provider provider) {
        return CODEC.parse(NbtOps.INSTANCE, nbt)
            .result()
            .orElseGet(PlayerWaypointData::new);
    }

    // Per-player record helpers
    public ServerWaypointPlayerRecord getRecord(String playerUuid) {
        // A new record is built on every call, so edits to it stay invisible here until
        // saveRecord; an unknown UUID gives an empty record.
        ServerWaypointPlayerRecord record = new ServerWaypointPlayerRecord(playerUuid);
        // Groups and waypoints are passed by value only, while pending entries below keep their
        // map key.
        groupsByPlayer.getOrDefault(playerUuid, Map.of()).values().forEach(record::putGroup);
        waypointsByPlayer.getOrDefault(playerUuid, Map.of()).values().forEach(record::putWaypoint);
        // Load pending waypoints
        pendingByPlayer.getOrDefault(playerUuid, Map.of())
            .forEach(record::putPendingWaypoint);
        return record;
    }

    public ServerWaypointPlayerRecord getRecord(ServerPlayer player) {
        return getRecord(player.getStringUUID());
    }

    public Set<String> getAllPlayerUuids() {
        // Takes the union of all three maps, so a player who has only pending waypoints is still
        // returned.
        var set = new HashSet<String>();
        set.addAll(groupsByPlayer.keySet());
        set.addAll(waypointsByPlayer.keySet());
        set.addAll(pendingByPlayer.keySet());
        return set;
    }

    public void saveRecord(ServerWaypointPlayerRecord record) {
        // Put defensive copies of maps to decouple references
        groupsByPlayer.put(record.getPlayerId(), new HashMap<>(record.getGroups()));
        waypointsByPlayer.put(record.getPlayerId(), new HashMap<>(record.getWaypoints()));
        pendingByPlayer.put(record.getPlayerId(), new HashMap<>(record.getPendingWaypoints()));
        // Without setDirty the change stays in memory and is never written to
        // player_waypoints.dat.
        setDirty();
    }
}
