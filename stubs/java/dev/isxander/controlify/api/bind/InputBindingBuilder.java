// Stand-in for the Controlify API (dev.isxander.controlify), written from the mod's calls.
package dev.isxander.controlify.api.bind;

import java.util.List;

import dev.isxander.controlify.bindings.BindContext;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class InputBindingBuilder {
    ResourceLocation id;
    List<BindContext> contexts = List.of();
    ResourceLocation defaultInput;
    ResourceLocation radialIcon;

    public void id(ResourceLocation id) {
        this.id = id;
    }

    public void allowedContexts(BindContext... contexts) {
        this.contexts = List.of(contexts);
    }

    /**
     * Ignored here, while Controlify groups the binding under this category in its settings.
     */
    public void category(Component category) {
    }

    public void defaultInput(ResourceLocation input) {
        this.defaultInput = input;
    }

    public void radialCandidate(ResourceLocation icon) {
        this.radialIcon = icon;
    }
}
