/*
 * Shows the map around a centre block at a zoom given as pixels per 512-block region, drawn each
 * frame by a MapRenderer bound to a surface MapState. Drags move the centre and the wheel doubles
 * or halves the zoom within bounds. Each frame, the block and biome under the cursor are read from
 * snapshot data for the bottom line. blockAt turns screen points into blocks for both the info
 * line and waypoint creation. The renderer is closed when the screen is removed.
 */
package journeymap.client.ui.fullscreen;

import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.data.SnapshotBlockDataAccessor;
import journeymap.client.model.map.MapState;
import journeymap.client.model.map.MapType;
import journeymap.client.render.map.MapRenderer;
import journeymap.client.render.map.RegionTile;
import journeymap.client.ui.component.dropdown.ActionsDropDownButton;
import journeymap.client.ui.component.dropdown.DropDownItem;
import journeymap.client.ui.dialog.about.SplashScreen;
import journeymap.client.ui.waypointmanager.waypoint.WaypointEditor;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.common.Journeymap;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointIcon;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointStore;

import java.util.List;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The full-window map: dragging pans, the wheel zooms, the bottom line tells the block under the mouse.
 */
public class Fullscreen extends Screen {
    /**
     * At the minimum zoom of 4 one pixel spans 128 blocks; at the maximum of 4096 one block spans
     * 8 pixels.
     */
    private static final int MIN_ZOOM = 4;
    private static final int MAX_ZOOM = 4096;
    private final MapState state = new MapState(MapType.surface());
    private final MapRenderer mapRenderer = new MapRenderer(state);
    // The block at the center, and pixels to a region (tile size: a block a pixel)
    private double centerX;
    private double centerZ;
    private int zoom = RegionTile.TILE_SIZE;

    public Fullscreen(BlockPos center) {
        super(Component.translatable("jm.fullscreen.title"));
        // Adding 0.5 centres the view on the middle of the block rather than on its corner.
        centerX = center.getX() + 0.5;
        centerZ = center.getZ() + 0.5;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        mapRenderer.render(graphics, graphics.bufferSource(), width, height, centerX, centerZ, zoom, 1f,
                JourneymapClient.getInstance().getCoreProperties().showGrid.get());
        BlockPos pos = blockAt(mouseX, mouseY);
        BlockState block = SnapshotBlockDataAccessor.INSTANCE.getBlockState(pos, state.getMapType());
        Biome biome = SnapshotBlockDataAccessor.INSTANCE.getBiome(pos, state.getMapType());
        // NO_HEIGHT marks a column with no known top and is shown as "?", like a missing block or
        // biome.
        String info = Constants.getString("jm.fullscreen.location", pos.getX(), pos.getY() == SnapshotBlockDataAccessor.NO_HEIGHT ? "?" : pos.getY(), pos.getZ(),
                block == null ? "?" : BuiltInRegistries.BLOCK.getKey(block.getBlock()),
                biome == null ? "?" : minecraft.level.registryAccess().registryOrThrow(Registries.BIOME).getKey(biome));
        graphics.drawString(font, info, 4, height - 12, 0xFFFFFF);
        // This runs after the map is drawn, so buttons and menus appear on top of it.
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    /**
     * The top block shown at a point of the screen.
     */
    private BlockPos blockAt(double x, double y) {
        // The screen offset from the middle is scaled by 512/zoom blocks per pixel. At zoom 512, a
        // point 10 pixels right of centre is 10 blocks toward +X; at zoom 256 it is 20.
        BlockPos pos = BlockPos.containing(centerX + (x - width / 2.0) * 512 / zoom, 0, centerZ + (y - height / 2.0) * 512 / zoom);
        // Y starts at 0, so offsetting by getTopY yields the top block's height, or NO_HEIGHT when
        // none is known.
        return pos.offset(0, SnapshotBlockDataAccessor.INSTANCE.getTopY(pos, state.getMapType()), 0);
    }

    /**
     * Opens the waypoint editor for a new waypoint at the block shown at the point; saving keeps it.
     */
    public void createWaypoint(double x, double y) {
        BlockPos pos = blockAt(x, y);
        // When the height is unknown, the player's current Y is used instead.
        WaypointImpl waypoint = new WaypointImpl(null, Constants.getString("jm.waypoint.new_title"), Journeymap.MOD_ID,
                pos.getY() == SnapshotBlockDataAccessor.NO_HEIGHT ? new BlockPos(pos.getX(), minecraft.player.blockPosition().getY(), pos.getZ()) : pos,
                minecraft.level.dimension().location().toString(), List.of(), 0xFFFFFF, true, WaypointGroupStore.DEFAULT.getGuid(), new WaypointIcon(), null);
        WaypointEditor editor = new WaypointEditor(new ClientWaypointImpl(waypoint));
        // save runs only if the editor closes through close with a result; a plain onClose leaves
        // the store unchanged.
        editor.setOnClosed(WaypointStore.getInstance()::save);
        editor.display();
    }

    /**
     * Opens the map's menu of actions at the point.
     */
    public void openContextMenu(double x, double y) {
        ActionsDropDownButton menu = new ActionsDropDownButton(Constants.getString("jm.webmap.actions_title"), b -> {
        });
        // The item's parent is press itself, so picking it creates a waypoint at the x,y captured
        // here.
        menu.setItems(List.of(new DropDownItem(DropDownItem::press, "create", Constants.getString("jm.waypoint.new_title"), b -> createWaypoint(x, y), "")));
        menu.setPosition((int) x, (int) y);
        // The menu is opened at once, then added as a widget so that it draws and takes clicks.
        // Each call adds another menu.
        menu.onPress();
        addRenderableWidget(menu);
    }

    @Override
    protected void init() {
        // Opening SplashScreen replaces this screen, which calls removed and closes the renderer.
        addRenderableWidget(Button.builder(Component.translatable("jm.common.splash_whatisnew"), b -> minecraft.setScreen(new SplashScreen()))
                .bounds(width - 74, 4, 70, 14).build());
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        // Dragging right moves the centre toward -X by dragX*512/zoom blocks, so the map follows
        // the mouse. At zoom 1024, a 10-pixel drag shifts the view 5 blocks.
        centerX -= dragX * 512 / zoom;
        centerZ -= dragY * 512 / zoom;
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        // Any upward scroll doubles the zoom and any downward scroll halves it before clamping. So
        // 4096 doubled stays 4096, and 4 halved is 2, which clamps back to 4.
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scrollY > 0 ? zoom * 2 : scrollY < 0 ? zoom / 2 : zoom));
        return true;
    }

    @Override
    public void removed() {
        mapRenderer.close();
    }
}
