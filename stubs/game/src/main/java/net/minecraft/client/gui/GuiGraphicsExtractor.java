/*
 * Stand-in for the game's GUI drawing context: prints every draw call, one line each. Underlined
 * text is marked <u>...</u>; a texture that no mod ships is reported missing.
 */
package net.minecraft.client.gui;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.util.FormattedCharSequence;

public class GuiGraphicsExtractor {
    private final int width;
    private final int height;

    public GuiGraphicsExtractor(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int guiWidth() {
        return width;
    }

    public int guiHeight() {
        return height;
    }

    public void fill(int x1, int y1, int x2, int y2, int color) {
        System.out.println("fill " + x1 + " " + y1 + " " + x2 + " " + y2 + " " + hex(color));
    }

    public void outline(int x, int y, int width, int height, int color) {
        System.out.println("outline " + x + " " + y + " " + width + " " + height + " " + hex(color));
    }

    /**
     * The shadow flag is ignored and the text is printed the same either way; the game draws a
     * drop shadow when it is true.
     */
    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
        text(font, text.getVisualOrderText(), x, y, color);
    }

    public void text(Font font, Component text, int x, int y, int color) {
        text(font, text.getVisualOrderText(), x, y, color);
    }

    public void text(Font font, FormattedCharSequence text, int x, int y, int color) {
        StringBuilder out = new StringBuilder();
        boolean[] underlined = {false};
        text.accept((index, style, codePoint) -> {
            if (style.isUnderlined() != underlined[0]) out.append(underlined[0] ? "</u>" : "<u>");
            underlined[0] = style.isUnderlined();
            out.appendCodePoint(codePoint);
            return true;
        });
        if (underlined[0]) out.append("</u>");
        System.out.println("text " + x + " " + y + " " + hex(color) + " " + out);
    }

    public void centeredText(Font font, Component text, int x, int y, int color) {
        centeredText(font, text.getVisualOrderText(), x, y, color);
    }

    public void centeredText(Font font, FormattedCharSequence text, int x, int y, int color) {
        text(font, text, x - font.width(text) / 2, y, color);
    }

    /**
     * The pipeline, u, v and texture size are ignored here; the game draws the region that starts
     * at u, v of a texture of that size.
     */
    public void blit(String pipeline, Identifier texture, int x, int y, float u, float v, int width, int height,
                     int textureWidth, int textureHeight) {
        String path = "assets/" + texture.namespace() + "/" + texture.path();
        boolean shipped = GuiGraphicsExtractor.class.getClassLoader().getResource(path) != null;
        System.out.println("blit " + (shipped ? "" : "missing from every mod: ") + texture + " " + x + " " + y
                + " " + width + " " + height);
    }

    public void widget(int x, int y, int width, int height, String label) {
        System.out.println("widget " + x + " " + y + " " + width + " " + height + " " + label);
    }

    public void requestCursor(String cursor) {
        System.out.println("cursor " + cursor);
    }

    private static String hex(int color) {
        return String.format("#%08X", color);
    }
}
