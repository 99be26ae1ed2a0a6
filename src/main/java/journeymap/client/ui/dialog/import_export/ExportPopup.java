package journeymap.client.ui.dialog.import_export;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import journeymap.client.data.WorldData;
import journeymap.client.io.FileHandler;
import journeymap.client.log.ChatLog;
import journeymap.client.ui.component.buttons.CheckBox;
import journeymap.client.ui.component.screens.AbstractPopupScreen;
import journeymap.client.ui.component.widgets.StringWidget;
import journeymap.client.waypoint.WaypointExporter;
import journeymap.common.Journeymap;
import journeymap.common.waypoint.WaypointGroupImpl;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.layouts.LayoutSettings;
import net.minecraft.client.gui.layouts.LinearLayout;
import net.minecraft.client.gui.layouts.SpacerElement;
import net.minecraft.network.chat.Component;

import org.lwjgl.PointerBuffer;
import org.lwjgl.system.MemoryStack;
import org.lwjgl.util.tinyfd.TinyFileDialogs;

/**
 * Popup that lists the waypoints folder and each non-empty world subfolder as checkboxes, all
 * ticked at first, and zips the ticked ones to a path the user picks.
 */
public class ExportPopup extends AbstractPopupScreen {

    private final File jmWorldDir;
    private final Map<File, Boolean> folderSelections = new HashMap<>();
    private final List<CheckBox> checkBoxes = new ArrayList<>();
    private final Map<String, ImportExportPopup.DimensionFolder> dimensionFolders = new LinkedHashMap<>();

    public ExportPopup() {
        super(Component.translatable("jm.common.importexport_export_dialog"));
        jmWorldDir = FileHandler.getJMWorldDir(Minecraft.getInstance());
    }

    @Override
    protected void init() {
        // Center the layout in the screen
        this.layout.spacing(6);
        this.layout.defaultCellSetting().alignHorizontallyCenter();

        this.layout.addChild(new StringWidget(getTitle().copy().withStyle(ChatFormatting.AQUA).withStyle(ChatFormatting.UNDERLINE),
                font), LayoutSettings::alignHorizontallyCenter);
        this.layout.addChild(new StringWidget(Component.translatable("jm.common.importexport_dialog_export_summary"),
                font), LayoutSettings::alignHorizontallyCenter);
        // Scan for folders in the JourneyMap directory
        scanFolders(jmWorldDir);

        // Create a checkbox for each folder in a multi-column layout
        checkBoxes.clear();

        // First, create a horizontal layout to hold multiple columns
        LinearLayout horizontalLayout = LinearLayout.horizontal();
        horizontalLayout.spacing(10);

        // Create the first column
        LinearLayout firstColumn = LinearLayout.vertical();
        firstColumn.spacing(2);

        // Find waypoints folder and add it at the top
        for (File folder : folderSelections.keySet()) {
            if (folder.getName().equals("waypoints")) {
                CheckBox waypointCheckBox = addCheckBox(folder);
                this.layout.addChild(waypointCheckBox);
                this.layout.addChild(new SpacerElement(0,0));
                break;
            }
        }

        // Add label for dimensions section
        this.layout.addChild(new StringWidget(Component.translatable("jm.waypoint.dimensions").copy()
                .withStyle(ChatFormatting.UNDERLINE), font), LayoutSettings::alignHorizontallyCenter);

        // Add dimension folders to columns (7 per column max)
        List<ImportExportPopup.DimensionFolder> dimFoldersList = new ArrayList<>(dimensionFolders.values());
        int totalDimensions = dimFoldersList.size();
        int dimensionsInCurrentColumn = 0;

        // Add the first column to the horizontal layout
        horizontalLayout.addChild(firstColumn);

        // Create columns for dimension folders with 7 per column max
        LinearLayout currentVerticalLayout = firstColumn;

        // Dimension checkboxes flow into columns of at most 7. For example, 15 folders fill
        // columns of 7, 7 and 1.
        for (int i = 0; i < totalDimensions; i++) {
            ImportExportPopup.DimensionFolder dimFolder = dimFoldersList.get(i);

            // If we've reached the maximum number of dimensions per column, create a new column
            if (dimensionsInCurrentColumn >= 7) {
                dimensionsInCurrentColumn = 0;
                currentVerticalLayout = LinearLayout.vertical();
                currentVerticalLayout.spacing(2);
                horizontalLayout.addChild(currentVerticalLayout);
            }

            CheckBox dimCheckBox = addCheckBox(dimFolder.folder);
            currentVerticalLayout.addChild(dimCheckBox);

            dimensionsInCurrentColumn++;
        }

        this.layout.addChild(horizontalLayout);

        LinearLayout buttonLayout = LinearLayout.horizontal();
        buttonLayout.spacing(10);

        // Create export button
        buttonLayout.addChild(Button.builder(Component.translatable("jm.common.importexport_export_button"),
                        button -> exportSelectedFolders())
                .build());

        // Create close button
        buttonLayout.addChild(Button.builder(Component.translatable("jm.common.close"), button -> onClose())
                .build());

        this.layout.addChild(buttonLayout);


        // Position all widgets
        this.layout.visitWidgets(child -> {
            addRenderableWidget(child);
        });
        super.repositionElements();
    }

    private CheckBox addCheckBox(File folder) {
        String folderName = folder.getName();
        // A toggle only updates folderSelections; the list of checkboxes is not read back when
        // exporting.
        CheckBox checkBox = new CheckBox(folderName, true, (button) -> {
            boolean toggled = ((CheckBox)button).getToggled();
            folderSelections.put(folder, toggled);
        });
        checkBoxes.add(checkBox);
        return checkBox;
    }

    private void exportSelectedFolders() {
        // Check if any folders are selected
        boolean anySelected = false;
        for (Boolean selected : folderSelections.values()) {
            if (selected) {
                anySelected = true;
                break;
            }
        }

        // With nothing ticked the popup stays open and only logs a warning. Every other path
        // closes it.
        if (!anySelected) {
            Journeymap.getLogger().warn("No folders selected for export");
            return;
        }

        // Create a default filename with date and time
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss");
        String timestamp = dateFormat.format(new Date());
        String worldName = "unknown";

        // Try to get the world name for better file naming
        Minecraft mc = Minecraft.getInstance();
        if (mc.level != null) {
            String rawWorldName = WorldData.getWorldName(mc);
            // Sanitize the world name using regex
            worldName = rawWorldName.replaceAll("\\W+", "~");
        }

        String defaultFileName = "journeymap_export_" + worldName + "_" + timestamp + ".zip";

        // Set the initial directory to the screenshots folder
        File screenshotsDir = new File(FileHandler.getMinecraftDirectory(), "screenshots");
        if (!screenshotsDir.exists()) {
            screenshotsDir.mkdir();
        }

        String defaultPath = new File(screenshotsDir, defaultFileName).getAbsolutePath();

        // Use TinyFileDialogs for a native save dialog
        String result;
        // The filter pattern lives on the LWJGL memory stack, so the native dialog must be called
        // inside this try block before the stack is popped.
        try (MemoryStack stack = MemoryStack.stackPush()) {
            // Create a filter for .zip files
            PointerBuffer filterPatterns = stack.mallocPointer(1);
            filterPatterns.put(stack.UTF8("*.zip"));
            filterPatterns.flip();

            result = TinyFileDialogs.tinyfd_saveFileDialog(
                    "Export JourneyMap Data",
                    defaultPath,
                    filterPatterns,
                    "ZIP Files");
        }

        if (result != null) {
            File fileToSave;

            // Ensure the file has a .zip extension
            if (!result.toLowerCase().endsWith(".zip")) {
                fileToSave = new File(result + ".zip");
            } else {
                fileToSave = new File(result);
            }

            try {
                createZipFile(fileToSave);
                ChatLog.announceFile( "JourneyMap data exported to " + fileToSave, fileToSave);
                Journeymap.getLogger().info("JourneyMap data exported to " + fileToSave.getAbsolutePath());
            } catch (IOException e) {
                Journeymap.getLogger().error("Error exporting JourneyMap data: " + e.getMessage(), e);
                ChatLog.announceError("Error exporting JourneyMap data: " + e.getMessage());
            }
        } else {
            Journeymap.getLogger().info("Export cancelled by user");
        }

        // Close the popup
        this.onClose();
    }

    /**
     * If the waypoints folder lacks a WaypointData.dat, synthesize one from the in-memory waypoint
     * store, leaving out global overlay waypoints and groups. Skipped if a real .dat is already on disk.
     */
    static void synthesizeWaypointDataIfMissing(ZipOutputStream zos, File waypointsFolder) throws IOException {
        File datOnDisk = new File(waypointsFolder, "WaypointData.dat");
        if (datOnDisk.exists()) {
            return;
        }
        WaypointStore store = WaypointStore.getInstance();
        WaypointGroupStore groupStore = WaypointGroupStore.getInstance();
        List<WaypointImpl> selfWaypoints = store.getAll()
                .stream()
                .filter(wp -> !store.isGlobalOverlayWaypoint(wp.getGuid()))
                .map(wp -> (WaypointImpl) wp)
                .toList();
        List<WaypointGroupImpl> selfGroups = groupStore.getAll()
                .stream()
                .filter(g -> !groupStore.isGlobalOverlayGroup(g.getGuid()))
                .filter(g -> g instanceof WaypointGroupImpl)
                .map(g -> (WaypointGroupImpl) g)
                .toList();
        zos.putNextEntry(new ZipEntry("waypoints/WaypointData.dat"));
        WaypointExporter.writeDat(selfWaypoints, selfGroups, zos);
        zos.closeEntry();
    }

    private void createZipFile(File zipFile) throws IOException {
        try (FileOutputStream fos = new FileOutputStream(zipFile);
             ZipOutputStream zos = new ZipOutputStream(fos)) {

            // Get the base directory (the JourneyMap world directory)
            File baseDir = FileHandler.getJMWorldDir(Minecraft.getInstance());

            // Add all selected folders to the zip
            for (Map.Entry<File, Boolean> entry : folderSelections.entrySet()) {
                if (entry.getValue()) {
                    File folder = entry.getKey();

                    // Check if this is a dimension folder
                    boolean isDimensionFolder = false;
                    for (ImportExportPopup.DimensionFolder dimFolder : dimensionFolders.values()) {
                        if (dimFolder.folder.equals(folder)) {
                            isDimensionFolder = true;
                            break;
                        }
                    }

                    // The waypoints folder is never in dimensionFolders, so its subdirectories go
                    // into the zip only if selected or named starting with "cache".
                    addFolderToZip(zos, folder, baseDir, isDimensionFolder);

                    if (folder.getName().equals("waypoints")) {
                        synthesizeWaypointDataIfMissing(zos, folder);
                    }
                }
            }
        }
    }

    /**
     * Recursive call: subfolders are always written with isDimensionFolder false. Below a
     * dimension folder, deeper folders need their own selection or a "cache" name.
     */
    private void addFolderToZip(ZipOutputStream zos, File folder, File baseDir, boolean isDimensionFolder) throws IOException {
        String folderRelativePath = getRelativePath(folder, baseDir);

        // Add the folder entry itself if it's not the base folder
        if (!folder.equals(baseDir)) {
            ZipEntry zipEntry = new ZipEntry(folderRelativePath + "/");
            zos.putNextEntry(zipEntry);
            zos.closeEntry();
        }

        File[] files = folder.listFiles();
        if (files != null) {
            for (File file : files) {
                // Get the relative path from the base directory to the file
                String relativePath = getRelativePath(file, baseDir);

                if (file.isDirectory()) {
                    // Always include the subdirectories when a dimension folder is selected
                    boolean includeFolder = isDimensionFolder ||
                                           folderSelections.getOrDefault(file, false) || file.getName().startsWith("cache");

                    if (includeFolder) {
                        addFolderToZip(zos, file, baseDir, false);
                    }
                } else {
                    // Add file to the zip with its relative path from the base directory
                    ZipEntry zipEntry = new ZipEntry(relativePath);
                    zos.putNextEntry(zipEntry);

                    byte[] buffer = new byte[1024];
                    try (FileInputStream fis = new FileInputStream(file)) {
                        int length;
                        // A read of 0 or less ends the copy; FileInputStream returns 0 only for an
                        // empty buffer, so in practice this stops at end of file (-1).
                        while ((length = fis.read(buffer)) > 0) {
                            zos.write(buffer, 0, length);
                        }
                    }
                    zos.closeEntry();
                }
            }
        }
    }

    /**
     * Gives zip entry names with "/" separators, relative to baseDir. Example: base "/jm/w" and
     * file "/jm/w/overworld/a.png" give "overworld/a.png".
     */
    private String getRelativePath(File file, File baseDir) {
        String basePath = baseDir.getAbsolutePath();
        String filePath = file.getAbsolutePath();

        // This is a string prefix test, so a sibling such as "/jm/w2" also matches "/jm/w". The
        // extra 1 character assumes a separator follows the prefix.
        if (filePath.startsWith(basePath)) {
            // Extract the part of the file path that is relative to the base directory
            String relativePath = filePath.substring(basePath.length() + 1); // +1 to remove leading separator

            // Replace backslashes with forward slashes for zip file compatibility
            return relativePath.replace('\\', '/');
        } else {
            // Handle the case where the file is not within the base directory
            File currentFile = file;
            StringBuilder relativePath = new StringBuilder(currentFile.getName());

            // Fallback: walks up the parents until it reaches baseDir or the root. At the root the
            // result holds every folder name on the path.
            while ((currentFile = currentFile.getParentFile()) != null && !currentFile.equals(baseDir)) {
                relativePath.insert(0, currentFile.getName() + "/");
            }

            return relativePath.toString();
        }
    }

    private void scanFolders(File jmWorldDir) {
        // Clear previous data
        dimensionFolders.clear();
        folderSelections.clear();

        // Add waypoints folder
        File waypointDir = FileHandler.getWaypointDir(jmWorldDir);
        if (waypointDir != null) {
            folderSelections.put(waypointDir, true);
        }

        // Scan for other folders and organize dimensions
        File[] files = jmWorldDir.listFiles();
        if (files != null) {
            for (File file : files) {
                // Only non-empty subfolders are listed; listFiles() can return null here if the
                // folder cannot be read.
                if (file.isDirectory() && !file.equals(waypointDir) && file.listFiles().length > 0) {
                    String folderName = file.getName();

                    // Create a new dimension folder entry
                    ImportExportPopup.DimensionFolder dimFolder = new ImportExportPopup.DimensionFolder(folderName, file);
                    dimensionFolders.put(folderName, dimFolder);

                    // Add to folder selections map
                    folderSelections.put(file, true);
                }
            }
        }
    }

    @Override
    public void onClose() {
        // Removes this popup's layer first, then lets the superclass finish closing.
        this.popLayer();
        super.onClose();
    }
}
