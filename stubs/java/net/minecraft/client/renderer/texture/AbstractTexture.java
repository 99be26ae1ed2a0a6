// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.client.renderer.texture;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class AbstractTexture implements AutoCloseable {
    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);
    protected int id = -1;

    /**
     * Ids come from a counter, not from OpenGL as in the game.
     */
    public int getId() {
        if (id == -1) {
            id = NEXT_ID.getAndIncrement();
        }
        return id;
    }

    public void bind() {
        getId();
    }

    public void releaseId() {
        id = -1;
    }

    @Override
    public void close() {
    }
}
