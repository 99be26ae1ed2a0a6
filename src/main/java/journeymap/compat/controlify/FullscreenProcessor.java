/*
 * Maps controller input onto the fullscreen map's mouse handlers, always acting at the center of
 * the screen. Each call to handleButtons reads the bindings afresh. Held pan directions combine
 * into one synthetic drag. Newly pressed zoom, waypoint and context bindings each become a single
 * scroll or a direct screen call.
 */
package journeymap.compat.controlify;

import dev.isxander.controlify.api.bind.InputBindingSupplier;
import dev.isxander.controlify.controller.ControllerEntity;
import dev.isxander.controlify.screenop.ScreenProcessor;

import journeymap.client.ui.fullscreen.Fullscreen;

/**
 * Drives the fullscreen map from a controller: the pan bindings move it while held, the zoom
 * bindings zoom once a press, and the other two act at the center of the screen.
 */
public class FullscreenProcessor extends ScreenProcessor<Fullscreen> {
    /**
     * Distance added per call for each held pan direction.
     */
    private static final int PAN_STEP = 8;

    public FullscreenProcessor(Fullscreen screen) {
        super(screen);
    }

    @Override
    protected void handleButtons(ControllerEntity controller) {
        // Left minus right: holding only left gives +8, only right gives -8, and holding both
        // cancels to 0.
        int dx = (held(Controlify.MAP_LEFT, controller) ? PAN_STEP : 0) - (held(Controlify.MAP_RIGHT, controller) ? PAN_STEP : 0);
        int dy = (held(Controlify.MAP_UP, controller) ? PAN_STEP : 0) - (held(Controlify.MAP_DOWN, controller) ? PAN_STEP : 0);
        // When opposite directions cancel on both axes, no drag is sent at all.
        if (dx != 0 || dy != 0) {
            // Sends the drag as mouse button 0 at the center, with the pan deltas as the drag
            // distance.
            screen.mouseDragged(screen.width / 2.0, screen.height / 2.0, 0, dx, dy);
        }
        if (Controlify.ZOOM_IN.on(controller).justPressed()) {
            screen.mouseScrolled(screen.width / 2.0, screen.height / 2.0, 0, 1);
        }
        if (Controlify.ZOOM_OUT.on(controller).justPressed()) {
            screen.mouseScrolled(screen.width / 2.0, screen.height / 2.0, 0, -1);
        }
        // Uses else-if, so when both bindings are pressed in the same call, only the waypoint is
        // created.
        if (Controlify.CREATE_WAYPOINT.on(controller).justPressed()) {
            screen.createWaypoint(screen.width / 2.0, screen.height / 2.0);
        } else if (Controlify.OPEN_CONTEXT.on(controller).justPressed()) {
            screen.openContextMenu(screen.width / 2.0, screen.height / 2.0);
        }
    }

    private static boolean held(InputBindingSupplier binding, ControllerEntity controller) {
        return binding.on(controller).held();
    }
}
