/*
 * Checks the delete-world confirmation, which can also remove a world's JourneyMap data: with its
 * box ticked both the save and the map data folder go, unticked only the save. One game is booted
 * and the world list opened once for all tests; makeWorld adds the folders under the temp game dir
 * and sets the current screen again before the test clicks in it.
 */
package journeymap.client.ui.dialog;

import java.nio.file.Files;
import java.nio.file.Path;

import journeymap.TestGame;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.worldselection.SelectWorldScreen;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class DeleteWorldTest {
    @TempDir
    static Path gameDir;
    static Minecraft mc;

    @BeforeAll
    static void boot() {
        mc = TestGame.boot(gameDir);
        TestGame.type("worlds");
    }

    /** A world in the saves folder with map data of its own. */
    private static void makeWorld(String name) throws Exception {
        // The save folder and the map data under journeymap/data/sp share the world's name, which
        // ties the two together.
        Files.createDirectories(gameDir.resolve("saves/" + name));
        Files.createDirectories(mapData(name));
        // One file inside, so a kept folder can be told from one that was emptied.
        Files.writeString(mapData(name).resolve("WaypointData.dat"), "x");
        mc.setScreen(mc.screen);
    }

    /**
     * Waypoint folder of a single-player world's map data; the deletion check looks at its
     * grandparent, the world's whole map folder.
     */
    private static Path mapData(String name) {
        return gameDir.resolve("journeymap/data/sp/" + name + "/waypoints");
    }

    @Test
    void deleteWithTheBoxTickedRemovesTheMapDataAndUntickedKeepsIt() throws Exception {
        makeWorld("Ticked");
        makeWorld("Unticked");

        // The second argument names the row whose delete button is clicked.
        TestGame.click("selectWorld.delete", "Ticked");
        assertInstanceOf(DeleteWorldConfirmScreen.class, mc.screen);
        // The box starts ticked, so deleting right away removes the map data too.
        TestGame.click("selectWorld.deleteButton", null);
        assertFalse(Files.exists(gameDir.resolve("saves/Ticked")));
        assertFalse(Files.exists(gameDir.resolve("journeymap/data/sp/Ticked")));
        assertInstanceOf(SelectWorldScreen.class, mc.screen);
        assertFalse(TestGame.screenTexts().contains("Ticked"));

        TestGame.click("selectWorld.delete", "Unticked");
        // Unticks the box before deleting.
        TestGame.click("[x]", null);
        TestGame.click("selectWorld.deleteButton", null);
        assertFalse(Files.exists(gameDir.resolve("saves/Unticked")));
        // The save is gone but the map data file is still there.
        assertTrue(Files.exists(mapData("Unticked").resolve("WaypointData.dat")));
    }

    @Test
    void cancelDeletesNothing() throws Exception {
        makeWorld("Kept");
        TestGame.click("selectWorld.delete", "Kept");
        TestGame.click("gui.cancel", null);
        assertTrue(Files.exists(gameDir.resolve("saves/Kept")));
        assertTrue(Files.exists(mapData("Kept")));
        assertInstanceOf(SelectWorldScreen.class, mc.screen);
    }
}
