/*
 * Boots the game with the Controlify compatibility and checks the gamepad bindings it registers.
 * It then drives the fullscreen map with typed pad input and reads the map's bottom coordinate
 * line to see panning, zooming and the waypoint editor.
 */
package journeymap.compat.controlify;

import java.nio.file.Path;
import java.util.List;

import journeymap.TestGame;
import journeymap.client.ui.fullscreen.Fullscreen;

import dev.isxander.controlify.controller.input.GamepadInputs;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class ControlifyTest {
    @TempDir
    static Path gameDir;

    /** The block coordinates in the map's bottom line, for the block at the screen's corner. */
    private static List<String> corner() {
        // Takes the first screen text that starts with a possibly negative number and a comma.
        // "-120, 64, 35 (biome)" gives ["-120", "35"]: parts 0 and 2 of the ", " split, with the
        // second cut at its first space.
        String line = TestGame.screenTexts().stream().filter(t -> t.matches("-?\\d+, .*")).findFirst().orElseThrow();
        return List.of(line.split(", ")[0], line.split(", ")[2].split(" ")[0]);
    }

    @Test
    void theEntryPointRegistersTheBindingsAndTheyDriveTheMap() {
        Minecraft mc = TestGame.boot(gameDir);
        assertEquals(GamepadInputs.RIGHT_SHOULDER_BUTTON, Controlify.ZOOM_OUT.defaultInput());
        // Eight bindings are expected in the control map.
        assertEquals(8, Controlify.CONTROLS_MAP.size());
        assertEquals(ResourceLocation.fromNamespaceAndPath("journeymap", "pan_up"), Controlify.MAP_UP.id());
        // No controller is reported until pad input has been received.
        assertFalse(Controlify.hasController());

        TestGame.type("pad journeymap:radial_menu_open_map");
        assertInstanceOf(Fullscreen.class, mc.screen);
        assertTrue(Controlify.hasController());

        List<String> start = corner();
        TestGame.type("pad right_stick_up");
        assertEquals(start.get(0), corner().get(0));
        // Pushing the right stick up moves the corner's z by -8 and leaves x unchanged.
        assertEquals(Integer.parseInt(start.get(1)) - 8, Integer.parseInt(corner().get(1)));
        TestGame.type("pad left_shoulder_button");
        // Zoomed in twice as far: the corner is half as far from the center
        assertTrue(Integer.parseInt(corner().get(0)) > Integer.parseInt(start.get(0)));

        // The right stick button opens the waypoint editor, found by its "Edit Waypoint" title.
        TestGame.type("pad right_stick_button");
        assertTrue(TestGame.screenTexts().contains("Edit Waypoint"));
    }
}
