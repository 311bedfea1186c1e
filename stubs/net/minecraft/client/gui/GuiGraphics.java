// Stand-in for the game's GuiGraphics. No renderer here: each draw is printed.
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    /** blit */
    public void m_280163_(ResourceLocation texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
        System.out.println("[draw] texture " + texture + " at " + x + " " + y + " size " + width + "x" + height);
    }

    /** fill */
    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        // Corners print as passed; the game's fill orders them first.
        System.out.println(String.format("[draw] fill %d %d %d %d argb %08X", x1, y1, x2, y2, argb));
    }

    /** drawString */
    public int m_280056_(Font font, String text, int x, int y, int color, boolean shadow) {
        // Ignores shadow, which the game draws when true.
        System.out.println(String.format("[draw] text \"%s\" at %d %d colour %06X", text, x, y, color));
        return x + font.m_92852_(Component.m_237113_(text));
    }

    /** drawString */
    public int m_280614_(Font font, Component text, int x, int y, int color, boolean shadow) {
        return m_280056_(font, text.getString(), x, y, color, shadow);
    }
}
