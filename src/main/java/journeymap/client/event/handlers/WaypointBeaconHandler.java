package journeymap.client.event.handlers;

import com.mojang.blaze3d.vertex.VertexConsumer;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.api.v2.common.waypoint.WaypointGroup;
import journeymap.client.cartography.color.RGB;
import journeymap.client.render.JMRenderTypes;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.core.BlockPos;

import org.joml.Matrix4f;

/**
 * Draws a beacon beam at each enabled waypoint of an enabled group in the player's dimension.
 */
public class WaypointBeaconHandler {
    public void onRenderWaypoints(GuiGraphics graphics) {
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            return;
        }
        String dimension = mc.level.dimension().location().toString();
        for (Waypoint waypoint : WaypointStore.getInstance().getAll()) {
            WaypointGroup group = WaypointGroupStore.getInstance().get(waypoint.getGroupId());
            if (waypoint.isEnabled() && group != null && group.isEnabled() && waypoint.getDimensions().contains(dimension)) {
                int color = group.colorOverride() && group.getColor() != null ? group.getColor() : waypoint.getColor();
                drawBeam(graphics, waypoint.getBlockPos(), mc.player.blockPosition(), RGB.toArgb(color, 0.5f));
            }
        }
    }

    /**
     * A beam one block wide through the middle of the waypoint's block, from the bottom of the world
     * to its top, placed relative to the camera at the player.
     */
    private void drawBeam(GuiGraphics graphics, BlockPos pos, BlockPos camera, int argb) {
        Minecraft mc = Minecraft.getInstance();
        VertexConsumer buffer = graphics.bufferSource().getBuffer(JMRenderTypes.getBeaconBeam());
        Matrix4f matrix = graphics.pose().last().pose();
        float x = pos.getX() - camera.getX();
        float z = pos.getZ() - camera.getZ() + 0.5f;
        float bottom = mc.level.getMinBuildHeight() - camera.getY();
        float top = mc.level.getMaxBuildHeight() - camera.getY();
        buffer.addVertex(matrix, x, bottom, z).setColor(argb);
        buffer.addVertex(matrix, x + 1, bottom, z).setColor(argb);
        buffer.addVertex(matrix, x + 1, top, z).setColor(argb);
        buffer.addVertex(matrix, x, top, z).setColor(argb);
    }
}
