/*
 * Drives the waypoint manager screen, opened with the B key, through group and waypoint actions:
 * enabling, deleting, dragging between groups, sharing, blocking senders and the read-only global
 * scope. Setup writes a WaypointData.dat with the default group, four named groups (Off disabled)
 * and eight waypoints into the world's waypoint folder, and the tests then find them in the store.
 * All tests run on one booted game and share the store, so a waypoint deleted or moved in one
 * stays that way in the others.
 */
package journeymap.client.ui.waypointmanager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Path;
import java.util.List;

import journeymap.TestGame;
import journeymap.client.JourneymapClient;
import journeymap.client.io.FileHandler;
import journeymap.client.properties.WaypointProperties;
import journeymap.client.ui.waypointmanager.group.DeleteConfirmGroupPopup;
import journeymap.client.waypoint.WaypointExporter;
import journeymap.common.nbt.GlobalWaypointData;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointIcon;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Main;
import net.minecraft.core.BlockPos;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class WaypointManagerTest {
    /**
     * Texts the test clicks for a row's delete and on/off buttons.
     */
    static final String X = "journeymap:ui/x_outline", POWER = "journeymap:ui/power";

    @TempDir
    static Path gameDir;
    static Minecraft mc;
    /**
     * Groups made in boot, kept so tests can look them up by GUID.
     */
    static WaypointGroupImpl base, trips, old, off;

    /**
     * Builds an overworld waypoint at y 64, z 0; a null group gives the group id gone, which
     * matches none of the groups written in boot.
     */
    static WaypointImpl waypoint(String name, int x, WaypointGroupImpl group) {
        return new WaypointImpl(null, name, "journeymap", new BlockPos(x, 64, 0), "minecraft:overworld", List.of(), 0xFFFFFF, true,
                group == null ? "gone" : group.getGuid(), new WaypointIcon(), null);
    }

    @BeforeAll
    static void boot() throws Exception {
        mc = TestGame.boot(gameDir);
        List<WaypointGroupImpl> groups = List.of(WaypointGroupStore.DEFAULT, base = new WaypointGroupImpl("journeymap", "Base", null),
                trips = new WaypointGroupImpl("journeymap", "Trips", null), old = new WaypointGroupImpl("journeymap", "Old", null),
                off = new WaypointGroupImpl("journeymap", "Off", null));
        off.setEnabled(false);
        // Far lies 2,000,000 blocks out for the short distance form; Dim belongs to the disabled
        // group Off.
        List<WaypointImpl> waypoints = List.of(waypoint("A", 1, base), waypoint("B", 2, base), waypoint("C", 3, trips), waypoint("O1", 4, old),
                waypoint("D1", 5, groups.get(0)), waypoint("D2", 6, groups.get(0)), waypoint("Far", 2_000_000, groups.get(0)),
                waypoint("Dim", 8, off));
        // Adds each waypoint's GUID to its group's id list, so groups and waypoints refer to each
        // other in the written data.
        waypoints.forEach(w -> groups.stream().filter(g -> g.getGuid().equals(w.getGroupId())).forEach(g -> g.getWaypointIds().add(w.getGuid())));
        // Written straight to the data file before any test opens the manager.
        try (OutputStream out = new FileOutputStream(new File(FileHandler.getWaypointDir(FileHandler.getJMWorldDir(mc)), "WaypointData.dat"))) {
            WaypointExporter.writeDat(waypoints, groups, out);
        }
    }

    static WaypointImpl named(String name) {
        // Finds a stored waypoint by name; null when none, which is how deletion is checked.
        return WaypointStore.getInstance().getAll().stream().filter(w -> w.getName().equals(name)).findFirst().orElse(null);
    }

    static List<String> open() {
        // Closes any screen first so the key opens a fresh manager.
        mc.setScreen(null);
        TestGame.type("key B");
        assertInstanceOf(WaypointManagerScreen.class, mc.screen);
        return TestGame.screenTexts();
    }

    static GuiGraphics.Drawn drawn(String text) {
        // Renders the screen and returns where the first draw of exactly that text landed; throws
        // if it wasn't drawn.
        return Main.renderScreen().stream().filter(d -> text.equals(d.text())).findFirst().orElseThrow();
    }

    @Test
    void disablesAGroupAndDeletesOneWithItsWaypoints() {
        List<String> texts = open();
        // The All entry is listed above the groups.
        assertTrue(texts.indexOf("All") < texts.indexOf("Base"), texts::toString);
        TestGame.click(POWER, "Trips");
        assertFalse(WaypointGroupStore.getInstance().get(trips.getGuid()).isEnabled());

        TestGame.click(X, "Old");
        assertInstanceOf(DeleteConfirmGroupPopup.class, mc.screen);
        // Ticks the box in the confirm popup; afterwards both the group and its waypoint O1 are
        // gone.
        TestGame.click("[ ]", null);
        TestGame.click("Delete", null);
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
        // Ticks A and B, so dragging one ticked row moves both.
        TestGame.click("[ ]", "A");
        TestGame.click("[ ]", "B");
        GuiGraphics.Drawn from = drawn("A"), to = drawn("Trips");
        // Drags from 2 pixels inside A's text to 2 pixels inside the Trips entry.
        TestGame.type("drag " + (from.x() + 2) + " " + (from.y() + 2) + " " + (to.x() + 2) + " " + (to.y() + 2));
        assertEquals(List.of(trips.getGuid(), trips.getGuid()), List.of(named("A").getGroupId(), named("B").getGroupId()));
        // A no longer shows, since the view still lists Base only.
        assertFalse(TestGame.screenTexts().contains("A"));
    }

    @Test
    void deletesAfterConfirmingOrAtOnce() {
        open();
        // With confirmation on, the Delete click in the popup is needed.
        TestGame.click(X, "D1");
        TestGame.click("Delete", null);
        assertNull(named("D1"));
        WaypointProperties properties = JourneymapClient.getInstance().getWaypointProperties();
        properties.showDeleteConfirmation.set(false);
        open();
        TestGame.click(X, "D2");
        // Set back right away because the properties are shared; D2 was already deleted by the
        // click alone, with no popup.
        properties.showDeleteConfirmation.set(true);
        assertInstanceOf(WaypointManagerScreen.class, mc.screen);
        assertNull(named("D2"));
    }

    @Test
    void sharesOnlyWithTheTickedPlayer() {
        // Two players join, so the share list offers two names.
        TestGame.type("join Bob");
        TestGame.type("join Carol");
        open();
        TestGame.click("journeymap:ui/share", "C");
        TestGame.click("[ ]", "Bob");
        TestGame.click("Share", null);
        List<String> sent = mc.getConnection().getSentToServer();
        // The ticked player gets the waypoint as a private message in bracket form; the unticked
        // one gets nothing.
        assertTrue(sent.contains("/msg Bob [name:\"C\", x:3, y:64, z:0, dim:minecraft:overworld]"), sent::toString);
        assertTrue(sent.stream().noneMatch(s -> s.startsWith("/msg Carol")));
    }

    @Test
    void dropsSharesFromBlockedSendersUntilUnblocked() {
        String share = "/jmc wpshare Alice [name:\"Gift\", x:1, y:2, z:3, dim:minecraft:overworld]";
        WaypointStore store = WaypointStore.getInstance();
        TestGame.type("join Alice");
        // The share from Alice lists Gift with a box; ticking it and clicking Block blocks its
        // sender.
        TestGame.type(share);
        TestGame.click("[ ]", "Gift");
        TestGame.click("Block", null);
        assertEquals(List.of("Alice"), List.copyOf(JourneymapClient.getInstance().getWaypointProperties().getBlockedUsers().values()));
        TestGame.type(share);
        // Once Alice is blocked, the same share adds nothing pending.
        assertTrue(store.getPending().isEmpty());

        TestGame.type("/jmc pending");
        TestGame.click("Blocked", null);
        TestGame.click("[ ]", "Alice");
        TestGame.click("Unblock", null);
        assertTrue(JourneymapClient.getInstance().getWaypointProperties().getBlockedUsers().isEmpty());
        TestGame.type(share);
        assertEquals("Alice", store.getPending().get(0).getPendingFrom());
        // Rejects the share so the pending list is empty again for the other tests.
        store.resolvePending(store.getPending(), false);
    }

    @Test
    void rowRulesAndTheReadOnlyGlobalScope() {
        List<String> texts = open();
        // Long distances take the short form; a waypoint of a disabled group can't be toggled, one of an enabled group can
        assertTrue(texts.contains("2e6m"), texts::toString);
        TestGame.click(POWER, "Dim");
        // Still enabled after the click, because its group Off is disabled.
        assertTrue(named("Dim").isEnabled());
        TestGame.click(POWER, "Far");
        assertFalse(named("Far").isEnabled());

        // A global waypoint of a group this client does not hold
        WaypointImpl spawn = waypoint("Spawn", 0, null);
        GlobalWaypointData.getGlobalWaypointData().putWaypoint(spawn);
        // Permission level 0 makes the global scope read-only; it is set back to 4 before the
        // checks, so a failed check won't leave it at 0.
        mc.player.setPermissionLevel(0);
        open();
        TestGame.click("My Waypoints", null);
        texts = TestGame.screenTexts();
        assertTrue(texts.contains("Spawn") && !texts.contains("journeymap:ui/share"), texts::toString);
        // Delete, selecting twice and options must all change nothing: the manager stays open and
        // Spawn remains in the global data.
        TestGame.click(X, "Spawn");
        TestGame.click("Spawn", null);
        TestGame.click("Spawn", null);
        TestGame.click("journeymap:ui/options", "Spawn");
        mc.player.setPermissionLevel(4);
        assertInstanceOf(WaypointManagerScreen.class, mc.screen);
        assertNotNull(GlobalWaypointData.getGlobalWaypointData().getWaypoints().get(spawn.getGuid()));
    }
}
