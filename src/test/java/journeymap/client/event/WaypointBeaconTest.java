/*
 * Checks the beacon beams drawn for accepted waypoints by posting render stage events on the Forge
 * bus and reading the vertices left in the game's buffer source. accept parses a waypoint in
 * bracket form, adds it as pending and resolves it as accepted, which is how waypoints enter the
 * store here.
 */
package journeymap.client.event;

import java.nio.file.Path;
import java.util.List;

import com.mojang.blaze3d.vertex.BufferBuilder;

import journeymap.TestGame;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.WaypointParser;
import journeymap.common.waypoint.WaypointStore;

import net.minecraft.client.Minecraft;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.common.MinecraftForge;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class WaypointBeaconTest {
    @TempDir
    static Path gameDir;

    /**
     * Builds the waypoint at y 70, z -3 in the given dimension; true in resolvePending accepts it.
     * The test disables one waypoint through the returned object.
     */
    static ClientWaypointImpl accept(String name, int x, String dimension) {
        ClientWaypointImpl accepted = new ClientWaypointImpl(WaypointParser.parse("[name:\"" + name + "\", x:" + x + ", y:70, z:-3, dim:" + dimension + "]"));
        WaypointStore.getInstance().addPending(accepted);
        WaypointStore.getInstance().resolvePending(List.of(accepted), true);
        return accepted;
    }

    @Test
    void drawsABeamForEnabledWaypointsOfThePlayersDimensionOnly() {
        Minecraft mc = TestGame.boot(gameDir);
        accept("Home", 10, "minecraft:overworld");
        // Nether is in another dimension and Off is disabled, so only Home should give a beam.
        accept("Nether", 50, "minecraft:the_nether");
        accept("Off", 90, "minecraft:overworld").setEnabled(false);

        // Without shader transparency, beams are drawn after particles only
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS));
        // Empty buffers show nothing was drawn at the earlier stage.
        assertTrue(mc.renderBuffers().bufferSource().getBuffers().isEmpty());
        MinecraftForge.EVENT_BUS.post(new RenderLevelStageEvent(RenderLevelStageEvent.Stage.AFTER_PARTICLES));
        // Takes the first buffer only; the four-vertex check below shows it holds Home's single
        // beam.
        List<BufferBuilder.Vertex> beam = mc.renderBuffers().bufferSource().getBuffers().values().iterator().next().getVertices();
        // One quad at x 10, z -3 seen from the player at 8, 64, 8, from the world's bottom to its top
        assertEquals(4, beam.size());
        // Positions are relative to the player: x is 10 - 8 = 2, and z is -3 - 8 + 0.5 = -10.5,
        // the block's centre along z.
        assertEquals(2, beam.get(0).x());
        assertEquals(-10.5f, beam.get(0).z());
        // Vertex 0 is at the bottom and vertex 2 at the top of the quad.
        assertEquals(-128, beam.get(0).y());
        assertEquals(256, beam.get(2).y());
    }
}
