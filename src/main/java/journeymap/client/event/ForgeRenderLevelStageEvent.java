/*
 * Draws waypoint beacons through WaypointBeaconHandler at a single level-render stage, chosen by
 * whether shader transparency is in use.
 */
package journeymap.client.event;

import journeymap.client.event.handlers.WaypointBeaconHandler;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;

/**
 * Forge-side wrapper that wires Forge's {@link RenderLevelStageEvent} into the
 * {@link WaypointBeaconHandler}.
 */
public class ForgeRenderLevelStageEvent implements ForgeEventHandlerManager.EventHandler {
    /**
     * A single handler instance is held per event object and reused for every render call.
     */
    private final WaypointBeaconHandler waypointBeaconHandler = new WaypointBeaconHandler();

    @SubscribeEvent
    public void onRenderWorldLastEvent(RenderLevelStageEvent event) {
        Minecraft mc = Minecraft.getInstance();
        MultiBufferSource.BufferSource renderBuffers = mc.renderBuffers().bufferSource();
        // With shader transparency on, beacons are drawn after translucent blocks; otherwise they
        // are drawn after particles. The two tests exclude each other, so one event never draws
        // twice.
        if (RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS.equals(event.getStage()) &&
                Minecraft.useShaderTransparency()) {
            // A new GuiGraphics wraps the shared buffer source on each call.
            waypointBeaconHandler.onRenderWaypoints(new GuiGraphics(mc, renderBuffers));
        } else if (RenderLevelStageEvent.Stage.AFTER_PARTICLES.equals(event.getStage()) && !Minecraft.useShaderTransparency()) {
            waypointBeaconHandler.onRenderWaypoints(new GuiGraphics(mc, renderBuffers));
        }
    }
}
