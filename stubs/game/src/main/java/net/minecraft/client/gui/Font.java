/*
 * Stand-in for the game's font: every character is 6 px wide and a line is 9 px high. split wraps
 * on spaces and keeps each character's style.
 */
package net.minecraft.client.gui;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;

public class Font {
    private static final int CHAR_WIDTH = 6;
    public final int lineHeight = 9;

    private record Glyph(int codePoint, Style style) {}

    public int width(Component text) {
        return width(text.getVisualOrderText());
    }

    public int width(FormattedCharSequence text) {
        int[] width = {0};
        text.accept((index, style, codePoint) -> {
            width[0] += CHAR_WIDTH;
            return true;
        });
        return width[0];
    }

    public List<FormattedCharSequence> split(Component text, int maxWidth) {
        List<Glyph> glyphs = new ArrayList<>();
        text.getVisualOrderText().accept((index, style, codePoint) -> glyphs.add(new Glyph(codePoint, style)));
        int perLine = Math.max(1, maxWidth / CHAR_WIDTH);
        List<FormattedCharSequence> lines = new ArrayList<>();
        int start = 0;
        while (start < glyphs.size()) {
            int end = Math.min(glyphs.size(), start + perLine);
            if (end < glyphs.size()) {
                // Breaks at the last space that keeps the line within maxWidth; a longer word is cut.
                int space = end;
                while (space > start && glyphs.get(space).codePoint() != ' ') space--;
                if (space > start) end = space;
            }
            List<Glyph> line = glyphs.subList(start, end);
            lines.add(sink -> {
                for (int i = 0; i < line.size(); i++) {
                    if (!sink.accept(i, line.get(i).style(), line.get(i).codePoint())) return false;
                }
                return true;
            });
            start = end;
            while (start < glyphs.size() && glyphs.get(start).codePoint() == ' ') start++;
        }
        return lines;
    }
}
