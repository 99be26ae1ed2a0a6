/*
 * Checks WaypointGroupStore.ALL, which lists client waypoints accepted through the pending flow
 * together with waypoints held in the global data. The single test boots the game and creates
 * three waypoints. It then follows the group's enabled state as a waypoint and its group are
 * disabled, and as the group is toggled twice.
 */
package journeymap.common.waypoint.predefined;

import java.nio.file.Path;
import java.util.List;

import journeymap.TestGame;
import journeymap.client.waypoint.ClientWaypointImpl;
import journeymap.client.waypoint.WaypointParser;
import journeymap.common.nbt.GlobalWaypointData;
import journeymap.common.waypoint.WaypointGroupStore;
import journeymap.common.waypoint.WaypointImpl;
import journeymap.common.waypoint.WaypointStore;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.*;

class AllWaypointsGroupTest {
    /**
     * Static, so one game folder serves the whole class.
     */
    @TempDir
    static Path gameDir;

    static ClientWaypointImpl accept(String name) {
        // Waypoint text with a quoted name at 0, 70, 0 in the overworld. For example,
        // accept("Home") parses [name:"Home", x:0, y:70, z:0, dim:minecraft:overworld].
        ClientWaypointImpl waypoint = new ClientWaypointImpl(WaypointParser.parse("[name:\"" + name + "\", x:0, y:70, z:0, dim:minecraft:overworld]"));
        WaypointStore.getInstance().addPending(waypoint);
        // Resolving with true moves the pending waypoint into the store that ALL lists.
        WaypointStore.getInstance().resolvePending(List.of(waypoint), true);
        return waypoint;
    }

    @Test
    void listsEveryWaypointIsEnabledWhenEveryWaypointOfAnEnabledGroupIsAndTogglesThemAll() {
        TestGame.boot(gameDir);
        AllWaypointsGroup all = WaypointGroupStore.ALL;
        ClientWaypointImpl home = accept("Home");
        ClientWaypointImpl mine = accept("Mine");
        WaypointImpl global = new WaypointImpl(WaypointParser.parse("[name:\"Spawn\", x:0, y:64, z:0, dim:minecraft:overworld]"));
        GlobalWaypointData.getGlobalWaypointData().putWaypoint(global);

        // The client waypoints come first, in the order they were accepted, followed by the global
        // waypoint.
        assertEquals(List.of(home.getGuid(), mine.getGuid(), global.getGuid()), all.getWaypointIds());
        assertTrue(all.isEnabled());

        mine.setEnabled(false);
        assertFalse(all.isEnabled());
        // Waypoints of a disabled group do not count
        WaypointGroupStore.getInstance().get(mine.getGroupId()).setEnabled(false);
        assertTrue(all.isEnabled());
        WaypointGroupStore.getInstance().get(mine.getGroupId()).setEnabled(true);

        // Toggling enables every waypoint unless all are enabled, then disables every one
        all.setEnabled(true);
        assertTrue(WaypointStore.getInstance().getAll().stream().allMatch(WaypointImpl::isEnabled));
        assertTrue(all.isEnabled());
        // The argument is again true, yet this second call leaves every waypoint disabled.
        all.setEnabled(true);
        assertTrue(WaypointStore.getInstance().getAll().stream().noneMatch(WaypointImpl::isEnabled));
        // The toggle also reaches the copy held in the global data, not only the client store.
        assertFalse(GlobalWaypointData.getGlobalWaypointData().getWaypoints().get(global.getGuid()).isEnabled());
        assertFalse(all.isEnabled());
    }
}
