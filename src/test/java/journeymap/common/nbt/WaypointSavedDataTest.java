/*
 * Saves JourneyMap's server waypoint data, both global and per player, and reads it back through a
 * second server started over the same temporary world folder. Each test starts a server with
 * startServer and changes data through GlobalWaypointData or PlayerWaypointData. It saves with
 * saveServer, then starts again and checks what was read back. The AfterEach hook stops the server
 * between tests. The last test writes compressed NBT files by hand to check that malformed data
 * loads as empty.
 */
package journeymap.common.nbt;

import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import journeymap.common.nbt.model.PendingWaypointDTO;
import journeymap.common.nbt.model.ServerWaypointPlayerRecord;
import journeymap.common.waypoint.GroupSettings;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointIcon;
import journeymap.common.waypoint.WaypointImpl;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraftforge.server.ServerLifecycleHooks;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

class WaypointSavedDataTest
{
    /**
     * A fresh world folder for each test, so no saved files carry over between tests.
     */
    @TempDir
    Path world;

    @AfterEach
    void stopServer()
    {
        // Stopping after every test means no server from one test is still current in the next.
        ServerLifecycleHooks.handleServerStopped(null);
    }

    /** Starts a server over the world folder, as the game does when the world is opened again. */
    private static void startServer(Path world)
    {
        ServerLifecycleHooks.handleServerAboutToStart(new MinecraftServer(world));
    }

    private static void saveServer()
    {
        // Writes the saved data to the world folder so that the next startServer can read it back.
        ServerLifecycleHooks.getCurrentServer().saveEverything(true, true, false);
    }

    private static WaypointImpl waypoint(String guid, String groupId)
    {
        // Every field gets a value other than its default: negative y, an extra dimension, an icon
        // with its own colour, and a description. The name is built from the guid, so
        // waypoint("w1", ...) is always named "Home w1". Two calls with the same arguments
        // therefore give equal field lists.
        return new WaypointImpl(guid, "Home " + guid, "journeymap", new BlockPos(10, -5, 300), "minecraft:overworld",
                Set.of("minecraft:the_nether"), 0x00FF00, false, groupId,
                new WaypointIcon(ResourceLocation.fromNamespaceAndPath("journeymap", "icon/star.png"), 0xFF0000), "by the river");
    }

    private static WaypointGroupImpl group(String guid)
    {
        // Every Optional is filled and the version is "2". Tag, colour override and enabled are
        // set after construction so that the reload check also covers those setters.
        WaypointGroupImpl group = new WaypointGroupImpl("Bases", "2", "journeymap", guid, Optional.of("all bases"), Optional.of(0x123456),
                new WaypointIcon(), new GroupSettings(true), Optional.of("extra"), List.of("w1"), Optional.of(Map.of("k", "v")));
        group.setTag("base");
        group.setColorOverride(true);
        group.setEnabled(false);
        return group;
    }

    private static void assertSameWaypoint(WaypointImpl expected, WaypointImpl actual)
    {
        assertEquals(fields(expected), fields(actual));
    }

    private static List<Object> fields(WaypointImpl w)
    {
        // Waypoints are compared as a list of getter values, with the icon split into its image
        // and colour. List.equals then reports which field differs.
        return List.of(w.getGuid(), w.getName(), w.getModId(), w.getBlockPos(), w.getPrimaryDimension(), w.getDimensions(), w.getColor(),
                w.isEnabled(), w.getGroupId(), w.getIcon().getImage(), w.getIcon().getColor(), w.getDescription());
    }

    @Test
    void globalDataSavedAndReloadedKeepsEveryField()
    {
        startServer(world);
        GlobalWaypointData data = GlobalWaypointData.getGlobalWaypointData();
        WaypointGroupImpl group = group("g1");
        WaypointImpl wp = waypoint("w1", "g1");
        data.putGroup(group);
        data.putWaypoint(wp);
        data.putWaypoint(waypoint("w2", "g1"));
        // w2 is added and then removed, so the reload also checks that a removal is saved. Only w1
        // should remain.
        data.removeWaypoint("w2");
        // The data must be marked dirty, or a save skips writing it.
        assertTrue(data.isDirty());
        saveServer();

        startServer(world);
        GlobalWaypointData loaded = GlobalWaypointData.getGlobalWaypointData();
        // A different instance shows the data was decoded from the file rather than kept from the
        // first server.
        assertNotSame(data, loaded);
        assertEquals(Set.of("w1"), loaded.getWaypoints().keySet());
        assertSameWaypoint(wp, loaded.getWaypoints().get("w1"));
        WaypointGroupImpl g = loaded.getGroups().get("g1");
        // The expected values line up with the getters in order. "all bases" and 0x123456 are the
        // unwrapped Optionals. The two trues are the colour override and the locked setting. The
        // final false is the enabled flag set in group().
        assertEquals(List.of("g1", "Bases", "2", "journeymap", "all bases", 0x123456, true, true, "extra", List.of("w1"), Map.of("k", "v"), "base", false),
                List.of(g.getGuid(), g.getName(), g.getVersion(), g.getModId(), g.getDescription(), g.getColor(), g.colorOverride(),
                        g.getSettings().locked, g.getCustomData(), g.getWaypointIds(), g.getCustomDataMap(), g.getTag(), g.isEnabled()));
        // Decoded maps stay mutable
        loaded.putWaypoint(waypoint("w3", "g1"));
        loaded.removeGroup("g1");
        assertTrue(loaded.getGroups().isEmpty());
    }

    @Test
    void playerRecordSavedReloadedAndReadBack()
    {
        startServer(world);
        ServerWaypointPlayerRecord record = PlayerWaypointData.getPlayerWaypointData().getRecord("p1");
        record.putGroup(group("g1"));
        record.putWaypoint(waypoint("w1", "g1"));
        // A share of w9 from player p2, named Alice, with GLOBAL visibility, stored under the same
        // guid key.
        record.putPendingWaypoint("w9", new PendingWaypointDTO(waypoint("w9", "g1"), "p2", "Alice", PendingWaypointDTO.Visibility.GLOBAL));
        // The record only reaches the saved data through saveRecord, as
        // saveRecordDropsWhatTheRecordNoLongerHolds shows.
        PlayerWaypointData.getPlayerWaypointData().saveRecord(record);
        saveServer();

        startServer(world);
        ServerWaypointPlayerRecord loaded = PlayerWaypointData.getPlayerWaypointData().getRecord("p1");
        assertEquals(Set.of("g1"), loaded.getGroups().keySet());
        assertSameWaypoint(waypoint("w1", "g1"), loaded.getWaypoints().get("w1"));
        PendingWaypointDTO pending = loaded.getPendingWaypoints().get("w9");
        assertEquals(List.of("p2", "Alice", PendingWaypointDTO.Visibility.GLOBAL), List.of(pending.fromPlayerUuid(), pending.fromPlayerName(), pending.visibility()));
        assertSameWaypoint(waypoint("w9", "g1"), pending.waypoint());
        // An unknown player gives an empty record, not null.
        assertTrue(PlayerWaypointData.getPlayerWaypointData().getRecord("nobody").getWaypoints().isEmpty());
    }

    @Test
    void saveRecordDropsWhatTheRecordNoLongerHolds()
    {
        startServer(world);
        PlayerWaypointData data = PlayerWaypointData.getPlayerWaypointData();
        ServerWaypointPlayerRecord record = data.getRecord("p1");
        record.putWaypoint(waypoint("w1", "g1"));
        record.putWaypoint(waypoint("w2", "g1"));
        data.saveRecord(record);

        ServerWaypointPlayerRecord edited = data.getRecord("p1");
        // This removes from the map of the fetched record only. The next assertion shows that a
        // fresh getRecord does not see the removal.
        edited.getWaypoints().remove("w1");
        // Changes to a record stay out of the data until it is saved
        assertEquals(Set.of("w1", "w2"), data.getRecord("p1").getWaypoints().keySet());
        data.saveRecord(edited);
        // Saving replaces the player's stored waypoints instead of merging them, so w1 is gone.
        assertEquals(Set.of("w2"), data.getRecord("p1").getWaypoints().keySet());
    }

    @Test
    void playerWithOnlyPendingSharesIsCounted()
    {
        startServer(world);
        PlayerWaypointData data = PlayerWaypointData.getPlayerWaypointData();
        ServerWaypointPlayerRecord owner = data.getRecord("p1");
        owner.putWaypoint(waypoint("w1", "g1"));
        data.saveRecord(owner);
        // Built directly rather than through getRecord. It holds only a pending share and no
        // waypoints of its own.
        ServerWaypointPlayerRecord receiver = new ServerWaypointPlayerRecord("p2");
        receiver.putPendingWaypoint("w1", new PendingWaypointDTO(waypoint("w1", "g1"), "p1", "Bob", PendingWaypointDTO.Visibility.PRIVATE));
        data.saveRecord(receiver);
        // p2 is listed even though its record holds only a pending waypoint.
        assertEquals(Set.of("p1", "p2"), data.getAllPlayerUuids());
    }

    @Test
    void corruptOrPartialDataLoadsAsEmpty() throws Exception
    {
        startServer(world);
        // The overworld's data storage, whose getDataFile gives the path where each named saved
        // data is stored.
        var storage = ServerLifecycleHooks.getCurrentServer().overworld().getDataStorage();
        // Global data without its required waypoints field
        CompoundTag partial = new CompoundTag();
        partial.put("groups", new CompoundTag());
        // The global file has a "groups" compound but no "waypoints" entry.
        writeData(storage.getDataFile("journeymap/global_waypoints"), partial);
        // Player data whose waypoint is not one
        CompoundTag corrupt = new CompoundTag();
        CompoundTag byPlayer = new CompoundTag();
        // p1's entry is that same compound, which holds only "groups", so it does not decode as
        // p1's waypoints.
        byPlayer.put("p1", partial);
        corrupt.put("groups_by_player", new CompoundTag());
        corrupt.put("waypoints_by_player", byPlayer);
        writeData(storage.getDataFile("journeymap/player_waypoints"), corrupt);

        startServer(world);
        assertTrue(GlobalWaypointData.getGlobalWaypointData().getGroups().isEmpty());
        PlayerWaypointData data = PlayerWaypointData.getPlayerWaypointData();
        // Neither file decodes, so the global data has no groups and the player data lists no
        // players.
        assertTrue(data.getAllPlayerUuids().isEmpty());
        // The empty data is usable
        data.saveRecord(new ServerWaypointPlayerRecord("p1"));
        assertEquals(Set.of("p1"), data.getAllPlayerUuids());
    }

    private static void writeData(Path file, CompoundTag data) throws Exception
    {
        // The journeymap subfolder of the data directory may not exist yet in a fresh world.
        java.nio.file.Files.createDirectories(file.getParent());
        CompoundTag root = new CompoundTag();
        // Saved-data files keep their content under a root "data" key, so the same layout is
        // written, compressed.
        root.put("data", data);
        NbtIo.writeCompressed(root, file);
    }
}
