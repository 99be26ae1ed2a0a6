package journeymap;

import java.nio.file.Path;
import java.util.Comparator;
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

    /** Clicks the drawn text; with a row text given, the one nearest to that text, in its row first. */
    public static void click(String text, String rowText) {
        List<GuiGraphics.Drawn> drawn = Main.renderScreen();
        GuiGraphics.Drawn target = drawn.stream().filter(d -> text.equals(d.text())).findFirst().orElseThrow();
        if (rowText != null) {
            GuiGraphics.Drawn row = drawn.stream().filter(d -> rowText.equals(d.text())).findFirst().orElseThrow();
            target = drawn.stream().filter(d -> text.equals(d.text()))
                    .min(Comparator.comparingInt(d -> 10 * Math.abs(d.y() - row.y()) + Math.abs(d.x() - row.x()))).orElseThrow();
        }
        type("click " + (target.x() + 1) + " " + (target.y() + 1));
    }
}
