// Stand-in for the Controlify API (dev.isxander.controlify), written from the mod's calls.
package dev.isxander.controlify.bindings;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;

public record BindContext(ResourceLocation id, Function<Minecraft, Boolean> predicate) {
    public static final Map<ResourceLocation, BindContext> CONTEXTS = new HashMap<>();
    public static final BindContext IN_GAME = new BindContext(ResourceLocation.fromNamespaceAndPath("controlify", "in_game"), mc -> mc.screen == null && mc.player != null);
    /**
     * Never active here, while Controlify enables this context while the radial menu is open.
     */
    public static final BindContext RADIAL_MENU = new BindContext(ResourceLocation.fromNamespaceAndPath("controlify", "radial_menu"), mc -> false);
}
