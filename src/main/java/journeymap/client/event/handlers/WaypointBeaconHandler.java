/*
 * For each waypoint in the player's current dimension, draws a flat translucent quad from the
 * world's bottom build height to its top. A waypoint is drawn only when it and its group are both
 * enabled. Each quad is four vertices in the beacon-beam buffer, placed relative to the player's
 * block position with the pose stack's last matrix.
 */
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
        // Without a player or a level there is no dimension or camera position to draw against.
        if (mc.player == null || mc.level == null) {
            return;
        }
        String dimension = mc.level.dimension().location().toString();
        BlockPos camera = mc.player.blockPosition();
        VertexConsumer buffer = graphics.bufferSource().getBuffer(JMRenderTypes.getBeaconBeam());
        Matrix4f matrix = graphics.pose().last().pose();
        for (Waypoint waypoint : WaypointStore.getInstance().getAll()) {
            // A waypoint whose group id matches no stored group is skipped.
            WaypointGroup group = WaypointGroupStore.getInstance().get(waypoint.getGroupId());
            if (waypoint.isEnabled() && group != null && group.isEnabled() && waypoint.getDimensions().contains(dimension)) {
                // The group colour replaces the waypoint's only when override is set and the group
                // has a colour. Alpha 0.5 rounds to 128, so 0xFF0000 becomes 0x80FF0000.
                int argb = RGB.toArgb(group.colorOverride() && group.getColor() != null ? group.getColor() : waypoint.getColor(), 0.5f);
                // One block wide through the block's middle, from the world's bottom to its top,
                // relative to the camera at the player
                float x = waypoint.getX() - camera.getX();
                // Only z gets the half-block offset, so the quad lies along x from x to x+1. For a
                // waypoint at (10, 20) and a player at (8, 18), that gives x 2 to 3 at z 2.5.
                float z = waypoint.getZ() - camera.getZ() + 0.5f;
                // For example, with build limits -64 and 320 and the player at y 70, the beam runs
                // from -134 to 250.
                float bottom = mc.level.getMinBuildHeight() - camera.getY();
                float top = mc.level.getMaxBuildHeight() - camera.getY();
                // The four corners go bottom-left, bottom-right, top-right, top-left, in order
                // around the quad.
                buffer.addVertex(matrix, x, bottom, z).setColor(argb);
                buffer.addVertex(matrix, x + 1, bottom, z).setColor(argb);
                buffer.addVertex(matrix, x + 1, top, z).setColor(argb);
                buffer.addVertex(matrix, x, top, z).setColor(argb);
            }
        }
    }
}
