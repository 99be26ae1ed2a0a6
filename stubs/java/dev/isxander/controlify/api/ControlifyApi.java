// Stand-in for the Controlify API (dev.isxander.controlify), written from the mod's calls.
package dev.isxander.controlify.api;

import java.util.Set;

import dev.isxander.controlify.api.event.ControlifyEvents;
import dev.isxander.controlify.controller.ControllerEntity;
import dev.isxander.controlify.screenop.ScreenProcessorProvider;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public class ControlifyApi {
    public enum InputMode {
        KEYBOARD_MOUSE, CONTROLLER;

        public boolean isController() {
            return this == CONTROLLER;
        }
    }

    private static final ControlifyApi INSTANCE = new ControlifyApi();
    private final ControllerEntity controller = new ControllerEntity();
    private InputMode inputMode = InputMode.KEYBOARD_MOUSE;

    public static ControlifyApi get() {
        return INSTANCE;
    }

    public InputMode currentInputMode() {
        return inputMode;
    }

    /**
     * Switches to controller mode for good here, while Controlify switches back once keyboard or
     * mouse input is used.
     */
    public void tick(Set<ResourceLocation> held) {
        inputMode = InputMode.CONTROLLER;
        controller.update(held);
        ControlifyEvents.ACTIVE_CONTROLLER_TICKED.invoke(new ControlifyEvents.ActiveControllerTicked(controller));
        ScreenProcessorProvider.provide(Minecraft.getInstance().screen).ifPresent(p -> p.onControllerUpdate(controller));
    }
}
