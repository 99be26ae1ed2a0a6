// Stand-in for the Controlify API (dev.isxander.controlify), written from the mod's calls.
package dev.isxander.controlify.controller;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class ControllerEntity {
    private Set<ResourceLocation> held = Set.of();
    private Set<ResourceLocation> previous = Set.of();

    public void update(Set<ResourceLocation> held) {
        previous = this.held;
        this.held = new HashSet<>(held);
    }

    public boolean isHeld(ResourceLocation input) {
        return held.contains(input);
    }

    public boolean wasHeld(ResourceLocation input) {
        return previous.contains(input);
    }
}
