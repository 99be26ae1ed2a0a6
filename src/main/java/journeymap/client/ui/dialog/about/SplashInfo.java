package journeymap.client.ui.dialog.about;

import java.util.ArrayList;
import java.util.List;

import journeymap.client.ui.UIManager;
import journeymap.client.ui.dialog.import_export.ImportExportPopup;
import journeymap.common.Journeymap;

import net.minecraft.client.gui.screens.Screen;

/**
 * The lines of the splash message file: each a label key and the screen its action opens.
 */
public class SplashInfo
{
    public List<Line> lines = new ArrayList<>();

    public static class Line
    {
        public String label;
        public String action;

        /**
         * Opens the screen the action names, over the parent.
         */
        public void invokeAction(Screen parent)
        {
            switch (action)
            {
                case "fullscreen" -> UIManager.INSTANCE.getOrOpenFullscreenMap();
                case "importexport" -> new ImportExportPopup().display();
                default -> Journeymap.getLogger().warn("Unknown splash action {} in {}", action, parent.getTitle().getString());
            }
        }
    }
}
