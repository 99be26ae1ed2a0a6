// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.client.renderer;

import javax.annotation.Nullable;

import net.minecraft.client.renderer.texture.AbstractTexture;

public record RenderType(String name, @Nullable AbstractTexture texture) {
    private static final RenderType LINES = new RenderType("lines", null);

    public static RenderType lines() {
        return LINES;
    }

    @Override
    public String toString() {
        return name;
    }
}
