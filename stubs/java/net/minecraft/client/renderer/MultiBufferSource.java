// Stand-in for Minecraft (net.minecraft), written from the mod's calls.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    VertexConsumer getBuffer(RenderType renderType);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> buffers = new LinkedHashMap<>();

        @Override
        public BufferBuilder getBuffer(RenderType renderType) {
            return buffers.computeIfAbsent(renderType, t -> new BufferBuilder());
        }

        public Map<RenderType, BufferBuilder> getBuffers() {
            return buffers;
        }

        /**
         * Discards the buffers, unlike the game, which draws them here.
         */
        public void endBatch() {
            buffers.clear();
        }
    }
}
