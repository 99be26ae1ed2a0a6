/*
 * Opens the What's New splash from the map and checks its layout and buttons: the panel behind the
 * text is drawn before the title, the splash gets one button per line of equal width, and the
 * export button opens the import/export popup.
 */
package journeymap.client.ui.dialog.about;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import journeymap.TestGame;
import journeymap.client.ui.dialog.import_export.ImportExportPopup;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class WhatsNewTest {
    @TempDir
    static Path gameDir;

    @Test
    void onePanelButtonPerSplashLineOfEqualWidthRunningItsAction() {
        Minecraft mc = TestGame.boot(gameDir);
        TestGame.type("key j");
        TestGame.click("What's New", null);
        SplashScreen splash = assertInstanceOf(SplashScreen.class, mc.screen);
        // The panel is drawn before the title, not over it
        int[] buffersAtTitle = {-1};
        splash.render(new GuiGraphics() {
            @Override
            public int drawString(Font font, String text, int x, int y, int color) {
                // Records how many buffers exist when the title is drawn and keeps the earlier
                // value for other strings; returning x draws no text.
                buffersAtTitle[0] = text.equals("What's New") ? bufferSource().getBuffers().size() : buffersAtTitle[0];
                return x;
            }
        }, 0, 0, 0);
        // Exactly one buffer, the panel, exists when the title is drawn.
        assertEquals(1, buffersAtTitle[0]);

        List<AbstractWidget> buttons = new ArrayList<>();
        // A fresh WhatsNew on the splash is built only to collect its buttons; other widgets are
        // ignored.
        new WhatsNew(splash).visitWidgets(w -> {
            if (w instanceof Button) {
                buttons.add(w);
            }
        });
        assertEquals(List.of("Open the map", "Export your map data"), buttons.stream().map(b -> b.getMessage().getString()).toList());
        // Two buttons, as checked above, so comparing these two covers all of them.
        assertEquals(buttons.get(1).getWidth(), buttons.get(0).getWidth());

        TestGame.click("Export your map data", null);
        assertInstanceOf(ImportExportPopup.class, mc.screen);
    }
}
