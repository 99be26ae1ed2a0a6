package journeymap.client.ui.dialog.import_export;

import java.io.File;

import journeymap.client.ui.component.screens.AbstractPopupScreen;
import journeymap.client.ui.component.widgets.StringWidget;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

/**
 * Offers what can be done with the world's data; export opens over it and closes back past it.
 */
public class ImportExportPopup extends AbstractPopupScreen
{
    /**
     * A folder of the world's data named for the dimension it holds.
     */
    public static class DimensionFolder
    {
        public final String name;
        public final File folder;

        public DimensionFolder(String name, File folder)
        {
            this.name = name;
            this.folder = folder;
        }
    }

    public ImportExportPopup()
    {
        super(Component.translatable("jm.common.importexport_dialog"));
    }

    @Override
    protected void init()
    {
        this.layout.spacing(6);
        this.layout.addChild(new StringWidget(getTitle().copy().withStyle(ChatFormatting.AQUA), font));
        this.layout.addChild(Button.builder(Component.translatable("jm.common.importexport_export_button"), b -> new ExportPopup().display()).build());
        this.layout.addChild(Button.builder(Component.translatable("jm.common.close"), b -> onClose()).build());
        this.layout.visitWidgets(this::addRenderableWidget);
        super.repositionElements();
    }
}
