package journeymap;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.main.Main;

/**
 * Drives the example host as a player would.
 */
public class TestGame {
    public static Minecraft boot(Path gameDir) {
        return Main.boot(gameDir);
    }

    public static void type(String line) {
        Main.input(line);
    }

    /** The texts of the open screen, or an empty list when none is open. */
    public static List<String> screenTexts() {
        return Minecraft.getInstance().screen == null ? List.of()
                : Main.renderScreen().stream().map(GuiGraphics.Drawn::text).filter(t -> t != null && !t.isBlank()).toList();
    }

    /** Clicks the drawn text; with a row text given, clicks the first text of that row (its checkbox). */
    public static void click(String text, String rowText) {
        List<GuiGraphics.Drawn> drawn = Main.renderScreen();
        GuiGraphics.Drawn target = drawn.stream().filter(d -> text.equals(d.text())).findFirst().orElseThrow();
        if (rowText != null) {
            int y = drawn.stream().filter(d -> rowText.equals(d.text())).findFirst().orElseThrow().y();
            target = drawn.stream().filter(d -> text.equals(d.text()) && d.y() == y).findFirst().orElseThrow();
        }
        type("click " + (target.x() + 1) + " " + (target.y() + 1));
    }
}
