// Stand-in for the game's Font: 6 GUI pixels a character; formatting codes take none. No
// renderer here: a drawn text is printed.
package net.minecraft.client.gui;

import java.util.Locale;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.network.chat.Component;

import org.joml.Matrix4f;
import org.joml.Vector3f;

public class Font {
    public enum DisplayMode {
        NORMAL
    }

    /** width */
    public int m_92852_(Component text) {
        String s = text.getString();
        int width = 0;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) == '§') i++;
            else width += 6;
        }
        return width;
    }

    /** drawInBatch: the text at its position after the matrix */
    public int m_272077_(Component text, float x, float y, int color, boolean shadow, Matrix4f matrix, MultiBufferSource buffer,
                         DisplayMode mode, int background, int light) {
        Vector3f at = matrix.transformPosition(x, y, 0, new Vector3f());
        System.out.println(String.format(Locale.ROOT, "[draw] text \"%s\" at %.2f %.2f %.2f colour %06X", text.getString(), at.x, at.y, at.z, color));
        return (int) x + m_92852_(text);
    }
}
