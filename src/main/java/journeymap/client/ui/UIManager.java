package journeymap.client.ui;

import journeymap.api.v2.common.waypoint.Waypoint;
import journeymap.client.ui.fullscreen.Fullscreen;

import net.minecraft.client.Minecraft;

/**
 * Opens the mod's screens.
 */
public enum UIManager {
    INSTANCE;

    /**
     * The open map, or the map centred on the player, opened now.
     */
    public Fullscreen getOrOpenFullscreenMap() {
        Minecraft mc = Minecraft.getInstance();
        if (mc.screen instanceof Fullscreen fullscreen) {
            return fullscreen;
        }
        return open(new Fullscreen(mc.player.blockPosition()));
    }

    public Fullscreen openFullscreenMap(Waypoint waypoint) {
        return open(new Fullscreen(waypoint.getBlockPos()));
    }

    private Fullscreen open(Fullscreen fullscreen) {
        Minecraft.getInstance().setScreen(fullscreen);
        return fullscreen;
    }
}
