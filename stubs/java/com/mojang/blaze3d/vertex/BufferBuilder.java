// Stand-in for Mojang's blaze3d (com.mojang.blaze3d), written from the mod's calls.
package com.mojang.blaze3d.vertex;

import java.util.ArrayList;
import java.util.List;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class BufferBuilder implements VertexConsumer {
    public record Vertex(float x, float y, float z, int color, float u, float v) {
    }

    /**
     * The real BufferBuilder encodes vertices into a native byte buffer. This stub keeps them as
     * records that tests read through getVertices.
     */
    private final List<Vertex> vertices = new ArrayList<>();

    public List<Vertex> getVertices() {
        return vertices;
    }

    @Override
    public VertexConsumer addVertex(Matrix4f pose, float x, float y, float z) {
        Vector3f p = pose.transformPosition(new Vector3f(x, y, z));
        vertices.add(new Vertex(p.x, p.y, p.z, -1, 0, 0));
        return this;
    }

    @Override
    public VertexConsumer setColor(int argb) {
        Vertex l = vertices.remove(vertices.size() - 1);
        vertices.add(new Vertex(l.x(), l.y(), l.z(), argb, l.u(), l.v()));
        return this;
    }

    @Override
    public VertexConsumer setUv(float u, float v) {
        Vertex l = vertices.remove(vertices.size() - 1);
        vertices.add(new Vertex(l.x(), l.y(), l.z(), l.color(), u, v));
        return this;
    }
}
