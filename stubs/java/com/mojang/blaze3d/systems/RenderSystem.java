// Stand-in for Mojang's blaze3d (com.mojang.blaze3d), written from the mod's calls.
package com.mojang.blaze3d.systems;

import net.minecraft.client.Minecraft;

public class RenderSystem {
    public static void recordRenderCall(Runnable call) {
        Minecraft.getInstance().execute(call);
    }
}
