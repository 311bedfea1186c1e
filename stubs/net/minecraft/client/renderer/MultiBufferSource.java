// Stand-in for the game's MultiBufferSource. No renderer here: each finished vertex becomes one
// printed line, printed when the batch is drawn.
package net.minecraft.client.renderer;

import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final List<String> lines = new ArrayList<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return new Buffer(type);
        }

        /** endBatch: draws what was buffered */
        public void m_109911_() {
            // Only prints; the game's endBatch draws each render type's buffered vertices.
            lines.forEach(System.out::println);
            lines.clear();
        }

        private class Buffer implements VertexConsumer {
            private final RenderType type;
            private final Vector3f position = new Vector3f();
            private final float[] colour = new float[4];
            private float u;
            private float v;

            Buffer(RenderType type) {
                this.type = type;
            }

            @Override
            public VertexConsumer m_252986_(Matrix4f matrix, float x, float y, float z) {
                matrix.transformPosition(x, y, z, position);
                return this;
            }

            @Override
            public VertexConsumer m_85950_(float r, float g, float b, float a) {
                colour[0] = r;
                colour[1] = g;
                colour[2] = b;
                colour[3] = a;
                return this;
            }

            @Override
            public VertexConsumer m_7421_(float u, float v) {
                this.u = u;
                this.v = v;
                return this;
            }

            @Override
            public VertexConsumer m_86008_(int overlay) {
                // The overlay is ignored, as are the light and the normal below; the game writes
                // each of them into the vertex.
                return this;
            }

            @Override
            public VertexConsumer m_85969_(int light) {
                return this;
            }

            @Override
            public VertexConsumer m_5601_(float x, float y, float z) {
                return this;
            }

            @Override
            public void m_5752_() {
                lines.add(String.format(Locale.ROOT, "[draw] vertex %.2f %.2f %.2f rgba %.2f %.2f %.2f %.2f uv %.0f %.0f %s %s",
                        position.x, position.y, position.z, colour[0], colour[1], colour[2], colour[3], u, v, type.name(), type.texture()));
            }
        }
    }
}
