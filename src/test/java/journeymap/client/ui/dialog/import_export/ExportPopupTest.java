/*
 * Checks the export popup, which zips ticked folders of the world's map data into the screenshots
 * folder and reports the path in chat. Setup accepts a waypoint shared by Alice, adds a global
 * waypoint, and makes a map image folder and an empty folder. export opens the popup, clicks
 * Export, reads back the zip's entry names and the waypoint names in its WaypointData.dat, then
 * deletes the zip so the next call again finds a single file.
 */
package journeymap.client.ui.dialog.import_export;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import journeymap.TestGame;
import journeymap.client.io.FileHandler;
import journeymap.client.waypoint.WaypointExporter;
import journeymap.common.nbt.GlobalWaypointData;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.client.Minecraft;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class ExportPopupTest {
    @TempDir
    static Path gameDir;
    static Minecraft mc;
    static File worldDir;

    @BeforeAll
    static void boot() throws Exception {
        mc = TestGame.boot(gameDir);
        // Accepting the pending share below puts Home into the store.
        TestGame.type("/jmc wpshare Alice [name:\"Home\", x:1, y:64, z:-3, dim:minecraft:overworld]");
        WaypointStore store = WaypointStore.getInstance();
        store.resolvePending(store.getPending(), true);
        // A global waypoint, which stays out of the player's exported waypoints
        WaypointImpl global = new WaypointImpl(store.getAll().iterator().next());
        GlobalWaypointData.getGlobalWaypointData().putWaypoint(new WaypointImpl("g1", "Spawn", "journeymap", global.getBlockPos(),
                "minecraft:overworld", List.of(), 0, true, global.getGroupId(), global.getIcon(), null));
        worldDir = FileHandler.getJMWorldDir(mc);
        Files.createDirectories(worldDir.toPath().resolve("overworld/day"));
        Files.writeString(worldDir.toPath().resolve("overworld/day/0,0.png"), "png");
        // An empty folder, which the popup must not offer.
        Files.createDirectories(worldDir.toPath().resolve("empty"));
    }

    private static List<File> exports() {
        // listFiles gives null when the folder doesn't exist, which counts as no exports.
        File[] files = new File(gameDir.toFile(), "screenshots").listFiles();
        return files == null ? List.of() : Arrays.asList(files);
    }

    private static List<String> export() throws Exception {
        new ExportPopup().display();
        TestGame.click("Export", null);
        // A successful export closes the popup.
        assertNull(mc.screen);
        // Takes the first file, relying on each earlier export having been deleted.
        File zip = exports().get(0);
        assertTrue(zip.getName().startsWith("journeymap_export_World_") && zip.getName().endsWith(".zip"), zip::getName);
        List<String> chat = mc.gui.getChat().getMessages().stream().map(c -> c.getString()).toList();
        assertEquals("JourneyMap data exported to " + zip, chat.get(chat.size() - 1));
        try (ZipFile zipFile = new ZipFile(zip)) {
            List<String> entries = new ArrayList<>(zipFile.stream().map(ZipEntry::getName).sorted().toList());
            try (var in = zipFile.getInputStream(zipFile.getEntry("waypoints/WaypointData.dat"))) {
                // Appends the exported waypoint names as one string such as [Home], so a global
                // waypoint in the file would change it.
                entries.add(WaypointExporter.readDat(in).waypoints().stream().map(WaypointImpl::getName).toList().toString());
            }
            zip.delete();
            return entries;
        }
    }

    @Test
    void exportWritesTheTickedFoldersAndAWaypointDataMadeFromTheStore() throws Exception {
        // With the world's WaypointData.dat removed, the export has to build one from the store.
        Files.delete(worldDir.toPath().resolve("waypoints/WaypointData.dat"));
        new ExportPopup().display();
        List<String> texts = TestGame.screenTexts();
        // Both folders are offered and ticked, and the empty folder is not listed.
        assertTrue(texts.containsAll(List.of("[x]", "waypoints", "overworld")) && !texts.contains("empty"), texts::toString);

        assertEquals(List.of("overworld/", "overworld/day/", "overworld/day/0,0.png", "waypoints/", "waypoints/WaypointData.dat", "[Home]"), export());
    }

    @Test
    void anExistingWaypointDataIsExportedAsItIs() throws Exception {
        WaypointStore store = WaypointStore.getInstance();
        store.resolvePending(List.of(), true);
        assertEquals(List.of("overworld/", "overworld/day/", "overworld/day/0,0.png", "waypoints/", "waypoints/WaypointData.dat", "[Home]"), export());
    }

    @Test
    void nothingTickedKeepsThePopupOpenAndWritesNothing() {
        new ImportExportPopup().display();
        TestGame.click("Export", null);
        // Unticks both folders, leaving nothing to export.
        TestGame.click("waypoints", null);
        TestGame.click("overworld", null);
        TestGame.click("Export", null);
        // With nothing ticked, Export keeps the popup open and no zip is written.
        assertInstanceOf(ExportPopup.class, mc.screen);
        assertTrue(exports().isEmpty());
        // Close goes back past the import / export popup it was opened from
        TestGame.click("Close", null);
        assertNull(mc.screen);
    }
}
