package journeymap.client.ui.fullscreen;

import journeymap.client.Constants;
import journeymap.client.JourneymapClient;
import journeymap.client.data.SnapshotBlockDataAccessor;
import journeymap.client.model.map.MapState;
import journeymap.client.model.map.MapType;
import journeymap.client.render.map.MapRenderer;
import journeymap.client.render.map.RegionTile;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The full-window map: dragging pans it, the wheel zooms it, and the line at the bottom tells the
 * block under the mouse.
 */
public class Fullscreen extends Screen {
    private static final int MIN_ZOOM = 4;
    private static final int MAX_ZOOM = 4096;
    private final MapState state = new MapState(MapType.surface());
    private final MapRenderer mapRenderer = new MapRenderer(state);
    /**
     * The block at the center of the screen.
     */
    private double centerX;
    private double centerZ;
    /**
     * Pixels to a region; tile size shows one block per pixel.
     */
    private int zoom = RegionTile.TILE_SIZE;

    public Fullscreen(BlockPos center) {
        super(Component.translatable("jm.fullscreen.title"));
        centerX = center.getX() + 0.5;
        centerZ = center.getZ() + 0.5;
    }

    @Override
    public void render(GuiGraphics graphics, int mouseX, int mouseY, float partialTick) {
        mapRenderer.render(graphics, graphics.bufferSource(), width, height, centerX, centerZ, zoom, 1f,
                JourneymapClient.getInstance().getCoreProperties().showGrid.get());
        BlockPos pos = BlockPos.containing(centerX + (mouseX - width / 2.0) * 512 / zoom, 0, centerZ + (mouseY - height / 2.0) * 512 / zoom);
        int y = SnapshotBlockDataAccessor.INSTANCE.getTopY(pos, state.getMapType());
        String info;
        if (y == SnapshotBlockDataAccessor.NO_HEIGHT) {
            info = Constants.getString("jm.fullscreen.location_unknown", pos.getX(), pos.getZ());
        } else {
            BlockPos top = new BlockPos(pos.getX(), y, pos.getZ());
            BlockState block = SnapshotBlockDataAccessor.INSTANCE.getBlockState(top, state.getMapType());
            Biome biome = SnapshotBlockDataAccessor.INSTANCE.getBiome(top, state.getMapType());
            info = Constants.getString("jm.fullscreen.location", pos.getX(), y, pos.getZ(),
                    block == null ? "?" : BuiltInRegistries.BLOCK.getKey(block.getBlock()),
                    biome == null ? "?" : minecraft.level.registryAccess().registryOrThrow(Registries.BIOME).getKey(biome));
        }
        graphics.drawString(font, info, 4, height - 12, 0xFFFFFF);
        super.render(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseDragged(double mouseX, double mouseY, int button, double dragX, double dragY) {
        centerX -= dragX * 512 / zoom;
        centerZ -= dragY * 512 / zoom;
        return true;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double scrollX, double scrollY) {
        zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, scrollY > 0 ? zoom * 2 : scrollY < 0 ? zoom / 2 : zoom));
        return true;
    }

    @Override
    public void removed() {
        mapRenderer.close();
    }
}
