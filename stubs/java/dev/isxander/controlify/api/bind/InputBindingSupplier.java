// Stand-in for the Controlify API (dev.isxander.controlify), written from the mod's calls.
package dev.isxander.controlify.api.bind;

import dev.isxander.controlify.controller.ControllerEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

/** A binding is held while its default input is, or, for a radial candidate, while it is picked by id; only in an active context. */
public class InputBindingSupplier {
    public record State(boolean held, boolean justPressed) {
    }

    private final InputBindingBuilder builder;

    public InputBindingSupplier(InputBindingBuilder builder) {
        this.builder = builder;
    }

    public ResourceLocation id() {
        return builder.id;
    }

    public ResourceLocation defaultInput() {
        return builder.defaultInput;
    }

    public State on(ControllerEntity controller) {
        boolean active = builder.contexts.stream().anyMatch(c -> c.predicate().apply(Minecraft.getInstance()));
        boolean held = active && (controller.isHeld(builder.id) || builder.defaultInput != null && controller.isHeld(builder.defaultInput));
        boolean before = controller.wasHeld(builder.id) || builder.defaultInput != null && controller.wasHeld(builder.defaultInput);
        return new State(held, held && !before);
    }
}
