/*
 * Tests the shared-waypoint flow end to end through the test host. A typed wpshare command opens
 * the pending screen, entries there are accepted or declined, and the accepted ones reach the
 * world's waypoint file. One game is booted into a temporary directory for the whole class. Each
 * test therefore relies on the reset after it to close the screen, decline leftover pending
 * waypoints and restore the state handler flags. HOME and MINE are waypoint strings in the
 * command's bracketed form.
 */
package journeymap.client.command;

import java.io.FileInputStream;
import java.io.InputStream;
import java.nio.file.Path;
import java.util.List;

import journeymap.TestGame;
import journeymap.client.JourneymapClient;
import journeymap.client.io.FileHandler;
import journeymap.client.ui.waypointmanager.notification.PendingWaypointsScreen;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.WaypointExporter;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.client.Minecraft;
import net.minecraft.server.MinecraftServer;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class PendingWaypointsTest {
    static final String HOME = "[name:\"Home\", x:1, y:64, z:-3, dim:minecraft:overworld]";
    /**
     * The name holds backslash-escaped quotes, so it parses to Mine "A", as the tests assert.
     */
    static final String MINE = "[name:\"Mine \\\"A\\\"\", x:100, y:12, z:-40, dim:minecraft:the_nether]";

    @TempDir
    static Path gameDir;
    static Minecraft mc;

    @BeforeAll
    static void boot() {
        mc = TestGame.boot(gameDir);
    }

    @AfterEach
    void reset() {
        mc.setScreen(null);
        WaypointStore store = WaypointStore.getInstance();
        // Declining everything still pending empties the list without writing the file, so the
        // next test starts with no pending waypoints.
        store.resolvePending(store.getPending(), false);
        // Restores both flags that the refusal test changes, whatever order the tests run in.
        JourneymapClient.getInstance().getStateHandler().setWaypointsAllowed(true);
        JourneymapClient.getInstance().getStateHandler().setGlobalWaypointsOnly(false);
    }

    static List<String> names(List<ClientWaypointImpl> waypoints) {
        return waypoints.stream().map(WaypointImpl::getName).toList();
    }

    @Test
    void wpshareOpensThePendingScreenWithTheWaypointFromTheSender() {
        TestGame.type("/jmc wpshare Alice " + MINE);

        assertInstanceOf(PendingWaypointsScreen.class, mc.screen);
        List<String> texts = TestGame.screenTexts();
        assertTrue(texts.containsAll(List.of("Mine \"A\"", "Alice")), texts::toString);
        // Taking the first pending entry relies on the reset having emptied the list before this
        // test.
        ClientWaypointImpl waypoint = WaypointStore.getInstance().getPending().get(0);
        assertEquals(List.of(100, 12, -40, "minecraft:the_nether"), List.of(waypoint.getX(), waypoint.getY(), waypoint.getZ(), waypoint.getPrimaryDimension()));
    }

    @Test
    void acceptSavesTheTickedWaypointAndDeclineDropsTheOther() throws Exception {
        TestGame.type("/jmc wpshare Alice " + HOME);
        TestGame.type("/jmc wpshare Bob " + MINE);
        TestGame.type("key esc");
        assertNull(mc.screen);

        TestGame.type("/jmc pending");
        // Each row has its own "[ ]", so the row text picks the box nearest the Home label.
        TestGame.click("[ ]", "Home");
        TestGame.click("Accept", null);
        // Accepting takes only the ticked waypoint; the other stays pending.
        assertEquals(List.of("Mine \"A\""), names(WaypointStore.getInstance().getPending()));
        assertTrue(names(List.copyOf(WaypointStore.getInstance().getAll())).contains("Home"));
        // An accepted waypoint leaves the pending screen.
        assertFalse(TestGame.screenTexts().contains("Home"));

        TestGame.click("[ ]", "Mine \"A\"");
        // Declining drops the ticked waypoint from pending without saving it.
        TestGame.click("Decline", null);
        assertEquals(List.of(), WaypointStore.getInstance().getPending());
        assertFalse(names(List.copyOf(WaypointStore.getInstance().getAll())).contains("Mine \"A\""));

        // Saved in the world's WaypointData.dat, and read back when the world is joined again
        try (InputStream in = new FileInputStream(FileHandler.getWaypointDir(FileHandler.getJMWorldDir(mc)).toPath().resolve("WaypointData.dat").toFile())) {
            assertTrue(WaypointExporter.readDat(in).waypoints().stream().anyMatch(wp -> wp.getName().equals("Home") && wp.getY() == 64));
        }
        MinecraftServer world = mc.getSingleplayerServer();
        // Joining another world points the store at a different file, which it reloads and finds
        // empty. Rejoining the first world then reads Home back from disk.
        mc.joinSingleplayer(new MinecraftServer(gameDir.resolve("saves/Other")), mc.level, mc.player);
        assertTrue(WaypointStore.getInstance().getAll().isEmpty());
        mc.joinSingleplayer(world, mc.level, mc.player);
        assertTrue(names(List.copyOf(WaypointStore.getInstance().getAll())).contains("Home"));
    }

    @Test
    void wpshareIsRefusedWhenWaypointsAreNotAllowedOrOnlyGlobal() {
        JourneymapClient.getInstance().getStateHandler().setWaypointsAllowed(false);
        // The command must not open the pending screen under either refused flag state.
        TestGame.type("/jmc wpshare Alice " + HOME);
        assertNull(mc.screen);

        JourneymapClient.getInstance().getStateHandler().setWaypointsAllowed(true);
        JourneymapClient.getInstance().getStateHandler().setGlobalWaypointsOnly(true);
        TestGame.type("/jmc wpshare Alice " + HOME);
        assertNull(mc.screen);
        // Checked after both refusals, which shows that neither one added a pending entry.
        assertEquals(List.of(), WaypointStore.getInstance().getPending());
    }

    @Test
    void wpshareIgnoresTooFewArgumentsAndUnparseableStrings() {
        TestGame.type("/jmc wpshare Alice");
        // Lacks z and dim.
        TestGame.type("/jmc wpshare Alice [name:\"Home\", x:1, y:64]");
        // x lies beyond the int range, so the string cannot be parsed.
        TestGame.type("/jmc wpshare Alice [name:\"Far\", x:99999999999, y:64, z:0, dim:minecraft:overworld]");
        assertNull(mc.screen);
        assertEquals(List.of(), WaypointStore.getInstance().getPending());
    }

    @Test
    void theSystemSenderTokenIsShownLocalized() {
        // The sender token must appear as its localized text, never as the raw token.
        TestGame.type("/jmc wpshare " + CmdShareWaypoint.SYSTEM_SENDER_TOKEN + " " + HOME);
        assertTrue(TestGame.screenTexts().contains("Server"), TestGame.screenTexts()::toString);
        assertFalse(TestGame.screenTexts().contains(CmdShareWaypoint.SYSTEM_SENDER_TOKEN));
    }
}
