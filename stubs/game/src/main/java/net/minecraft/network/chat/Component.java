/* Stand-in for the game's chat Component: styled text with appended siblings. */
package net.minecraft.network.chat;

import net.minecraft.util.FormattedCharSequence;

public interface Component {
    static MutableComponent literal(String text) {
        return new MutableComponent(text);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /** Hands each character with its style, filled in from the parent style, to the sink; false stops. */
    boolean visit(FormattedCharSequence.Sink sink, Style parent);

    default FormattedCharSequence getVisualOrderText() {
        return sink -> visit(sink, Style.EMPTY);
    }

    default String getString() {
        StringBuilder text = new StringBuilder();
        getVisualOrderText().accept((index, style, codePoint) -> {
            text.appendCodePoint(codePoint);
            return true;
        });
        return text.toString();
    }
}
