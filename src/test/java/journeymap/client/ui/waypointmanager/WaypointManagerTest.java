package journeymap.client.ui.waypointmanager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import journeymap.TestGame;
import journeymap.client.JourneymapClient;
import journeymap.client.io.FileHandler;
import journeymap.client.properties.WaypointProperties;
import journeymap.client.ui.waypointmanager.group.DeleteConfirmGroupPopup;
import journeymap.client.ui.waypointmanager.waypoint.WaypointEditor;
import journeymap.client.waypoint.WaypointExporter;
import journeymap.common.nbt.GlobalWaypointData;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointIcon;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class WaypointManagerTest {
    static final String X = "journeymap:ui/x_outline", POWER = "journeymap:ui/power";

    @TempDir
    static Path gameDir;
    static Minecraft mc;
    static WaypointGroupImpl base = group("Base"), trips = group("Trips"), old = group("Old"), off = group("Off");

    static WaypointGroupImpl group(String name) {
        return new WaypointGroupImpl("journeymap", name, null);
    }

    static WaypointImpl waypoint(String name, int x, WaypointGroupImpl group) {
        return new WaypointImpl(null, name, "journeymap", new BlockPos(x, 64, 0), "minecraft:overworld", List.of(), 0xFFFFFF, true,
                group == null ? "gone" : group.getGuid(), new WaypointIcon(), null);
    }

    @BeforeAll
    static void boot() throws Exception {
        mc = TestGame.boot(gameDir);
        off.setEnabled(false);
        List<WaypointImpl> waypoints = List.of(waypoint("A", 1, base), waypoint("B", 2, base), waypoint("C", 3, trips), waypoint("O1", 4, old),
                waypoint("D1", 5, WaypointGroupStore.DEFAULT), waypoint("D2", 6, WaypointGroupStore.DEFAULT),
                waypoint("Far", 2_000_000, WaypointGroupStore.DEFAULT), waypoint("Loose", 7, null), waypoint("Dim", 8, off));
        waypoints.forEach(w -> (w.getGroupId().equals("gone") ? base : group(w)).getWaypointIds().add(w.getGuid()));
        try (OutputStream out = new FileOutputStream(new File(FileHandler.getWaypointDir(FileHandler.getJMWorldDir(mc)), "WaypointData.dat"))) {
            WaypointExporter.writeDat(waypoints, List.of(WaypointGroupStore.DEFAULT, base, trips, old, off), out);
        }
    }

    static WaypointGroupImpl group(WaypointImpl w) {
        return List.of(WaypointGroupStore.DEFAULT, base, trips, old, off).stream().filter(g -> g.getGuid().equals(w.getGroupId())).findFirst().orElseThrow();
    }

    @AfterEach
    void close() {
        mc.setScreen(null);
        mc.player.setPermissionLevel(4);
    }

    static WaypointImpl named(String name) {
        return WaypointStore.getInstance().getAll().stream().filter(w -> w.getName().equals(name)).findFirst().orElse(null);
    }

    static List<String> open() {
        mc.setScreen(null);
        TestGame.type("key B");
        assertInstanceOf(WaypointManagerScreen.class, mc.screen);
        return TestGame.screenTexts();
    }

    @Test
    void disablesAGroupAndDeletesOneWithItsWaypoints() {
        List<String> texts = open();
        assertTrue(texts.indexOf("All") < texts.indexOf("Base"), texts::toString);
        TestGame.click(POWER, "Trips");
        assertFalse(WaypointGroupStore.getInstance().get(trips.getGuid()).isEnabled());

        TestGame.click(X, "Old");
        assertInstanceOf(DeleteConfirmGroupPopup.class, mc.screen);
        TestGame.click("[ ]", null);
        TestGame.click("Delete", null);
        assertInstanceOf(WaypointManagerScreen.class, mc.screen);
        assertNull(WaypointGroupStore.getInstance().get(old.getGuid()));
        assertNull(named("O1"));
        assertFalse(TestGame.screenTexts().contains("Old"));
    }

    @Test
    void selectsAGroupAndDragsTwoWaypointsOntoAnother() {
        open();
        TestGame.click("Base", null);
        List<String> texts = TestGame.screenTexts();
        assertTrue(texts.containsAll(List.of("A", "B")) && !texts.contains("C"), texts::toString);
        TestGame.click("[ ]", "A");
        TestGame.click("[ ]", "B");
        var from = Minecraft.getInstance().screen == null ? null : drawn("A");
        var to = drawn("Trips");
        TestGame.type("drag " + (from.x() + 2) + " " + (from.y() + 2) + " " + (to.x() + 2) + " " + (to.y() + 2));
        assertEquals(List.of(trips.getGuid(), trips.getGuid()), List.of(named("A").getGroupId(), named("B").getGroupId()));
        assertTrue(WaypointGroupStore.getInstance().get(trips.getGuid()).getWaypointIds().containsAll(List.of(named("A").getGuid(), named("B").getGuid())));
        assertFalse(TestGame.screenTexts().contains("A"));
    }

    static net.minecraft.client.gui.GuiGraphics.Drawn drawn(String text) {
        return net.minecraft.client.main.Main.renderScreen().stream().filter(d -> text.equals(d.text())).findFirst().orElseThrow();
    }

    @Test
    void deletesAfterConfirmingOrAtOnce() {
        WaypointProperties properties = JourneymapClient.getInstance().getWaypointProperties();
        open();
        TestGame.click(X, "D1");
        TestGame.click("Delete", null);
        assertNull(named("D1"));
        properties.showDeleteConfirmation.set(false);
        try {
            open();
            TestGame.click(X, "D2");
            assertInstanceOf(WaypointManagerScreen.class, mc.screen);
            assertNull(named("D2"));
        } finally {
            properties.showDeleteConfirmation.set(true);
        }
    }

    @Test
    void sharesOnlyWithTheTickedPlayer() {
        TestGame.type("join Bob");
        TestGame.type("join Carol");
        open();
        TestGame.click("journeymap:ui/share", "C");
        TestGame.click("[ ]", "Bob");
        TestGame.click("Share", null);
        List<String> sent = mc.getConnection().getSentToServer();
        assertTrue(sent.contains("/msg Bob [name:\"C\", x:3, y:64, z:0, dim:minecraft:overworld]"), sent::toString);
        assertTrue(sent.stream().noneMatch(s -> s.startsWith("/msg Carol")));
    }

    @Test
    void blockedSendersSharesAreDroppedUntilUnblocked() {
        String share = "/jmc wpshare Alice [name:\"Gift\", x:1, y:2, z:3, dim:minecraft:overworld]";
        TestGame.type("join Alice");
        TestGame.type(share);
        TestGame.click("[ ]", "Gift");
        TestGame.click("Block", null);
        Map<String, String> blocked = JourneymapClient.getInstance().getWaypointProperties().getBlockedUsers();
        assertEquals(List.of("Alice"), List.copyOf(blocked.values()));
        assertTrue(WaypointStore.getInstance().getPending().isEmpty());
        TestGame.type(share);
        assertTrue(WaypointStore.getInstance().getPending().isEmpty());

        TestGame.type("/jmc pending");
        TestGame.click("Blocked", null);
        TestGame.click("[ ]", "Alice");
        TestGame.click("Unblock", null);
        assertTrue(JourneymapClient.getInstance().getWaypointProperties().getBlockedUsers().isEmpty());
        TestGame.type(share);
        assertEquals("Alice", WaypointStore.getInstance().getPending().get(0).getPendingFrom());
        WaypointStore.getInstance().resolvePending(WaypointStore.getInstance().getPending(), false);
    }

    @Test
    void readOnlyScopeAndRowRules() {
        List<String> texts = open();
        // Long distances take the short form; a waypoint of a disabled group can't be toggled, one with no group can
        assertTrue(texts.contains("2e6m"), texts::toString);
        TestGame.click(POWER, "Dim");
        assertTrue(named("Dim").isEnabled());
        TestGame.click(POWER, "Loose");
        assertFalse(named("Loose").isEnabled());

        WaypointImpl spawn = waypoint("Spawn", 0, null);
        GlobalWaypointData.getGlobalWaypointData().putWaypoint(spawn);
        mc.player.setPermissionLevel(0);
        open();
        TestGame.click("My Waypoints", null);
        texts = TestGame.screenTexts();
        assertTrue(texts.contains("Spawn") && !texts.contains("journeymap:ui/share"), texts::toString);
        TestGame.click(X, "Spawn");
        TestGame.click("Spawn", null);
        TestGame.click("Spawn", null);
        assertInstanceOf(WaypointManagerScreen.class, mc.screen);
        assertNotNull(GlobalWaypointData.getGlobalWaypointData().getWaypoints().get(spawn.getGuid()));
        TestGame.click("journeymap:ui/options", "Spawn");
        assertFalse(mc.screen instanceof WaypointEditor);
    }
}
