// Stand-in for the Controlify API (dev.isxander.controlify), written from the mod's calls.
package dev.isxander.controlify.screenop;

import dev.isxander.controlify.controller.ControllerEntity;

import net.minecraft.client.gui.screens.Screen;

public abstract class ScreenProcessor<T extends Screen> {
    protected final T screen;

    protected ScreenProcessor(T screen) {
        this.screen = screen;
    }

    public void onControllerUpdate(ControllerEntity controller) {
        handleButtons(controller);
    }

    protected void handleButtons(ControllerEntity controller) {
    }
}
