/* Stand-in for the game's text Style; a null field is taken from the parent style. */
package net.minecraft.network.chat;

/**
 * Only four of the game's style fields are kept; colour, font, hover text and the others are
 * absent.
 */
public record Style(Boolean bold, Boolean italic, Boolean underlined, ClickEvent clickEvent) {
    public static final Style EMPTY = new Style(null, null, null, null);

    public Style withBold(Boolean bold) {
        return new Style(bold, italic, underlined, clickEvent);
    }

    public Style withItalic(Boolean italic) {
        return new Style(bold, italic, underlined, clickEvent);
    }

    public Style withUnderlined(Boolean underlined) {
        return new Style(bold, italic, underlined, clickEvent);
    }

    public Style withClickEvent(ClickEvent clickEvent) {
        return new Style(bold, italic, underlined, clickEvent);
    }

    public ClickEvent getClickEvent() {
        return clickEvent;
    }

    public boolean isUnderlined() {
        return Boolean.TRUE.equals(underlined);
    }

    public Style applyTo(Style parent) {
        return new Style(bold != null ? bold : parent.bold, italic != null ? italic : parent.italic,
                underlined != null ? underlined : parent.underlined, clickEvent != null ? clickEvent : parent.clickEvent);
    }
}
