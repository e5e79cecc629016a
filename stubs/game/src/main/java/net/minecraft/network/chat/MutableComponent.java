/* Stand-in for the game's MutableComponent: text, a style, and siblings that inherit it. */
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;
import java.util.function.UnaryOperator;

import net.minecraft.ChatFormatting;
import net.minecraft.util.FormattedCharSequence;

public final class MutableComponent implements Component {
    private final String text;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text) {
        this.text = text;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(ChatFormatting format) {
        // Any format other than BOLD counts as italic here; the game applies whichever format it
        // is given.
        style = format == ChatFormatting.BOLD ? style.withBold(true) : style.withItalic(true);
        return this;
    }

    public MutableComponent withStyle(UnaryOperator<Style> change) {
        style = change.apply(style);
        return this;
    }

    @Override
    public boolean visit(FormattedCharSequence.Sink sink, Style parent) {
        Style own = style.applyTo(parent);
        int[] codePoints = text.codePoints().toArray();
        for (int i = 0; i < codePoints.length; i++) {
            if (!sink.accept(i, own, codePoints[i])) return false;
        }
        for (Component sibling : siblings) {
            if (!sibling.visit(sink, own)) return false;
        }
        return true;
    }
}
