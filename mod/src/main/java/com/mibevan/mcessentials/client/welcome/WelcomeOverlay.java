/*
 * Draws a modal welcome panel: a dimmed screen, a bordered panel, an optional bold header, wrapped
 * message lines with clickable URLs, and Continue and "Never show again" buttons. The layout is
 * rebuilt on every render from the current GUI size and config. It is kept in layout, which link
 * and button hit-testing read, so clicks before the first render are ignored. Button actions run
 * the Runnables supplied by the owner. After deactivate the overlay neither draws nor claims
 * input.
 */
package com.mibevan.mcessentials.client.welcome;

import com.mojang.blaze3d.Blaze3D;
import com.mojang.blaze3d.platform.cursor.CursorTypes;
import com.mibevan.mcessentials.client.config.ModConfig;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.Style;
import net.minecraft.util.FormattedCharSequence;
import org.lwjgl.glfw.GLFW;

final class WelcomeOverlay implements Renderable, GuiEventListener {
    private static final Component ATTRIBUTION = Component.literal("Modpack Core Essentials by Example Team");
    private static final int DIM_FALLBACK = 0x92000000;
    private static final int PANEL_FALLBACK = 0xEE171A25;
    private static final int BORDER_FALLBACK = 0xFF6978A8;
    private static final int TEXT_FALLBACK = 0xFFF2F4FF;
    private static final int SUBTLE_FALLBACK = 0xFFB8C1E0;
    private static final int BUTTON_FALLBACK = 0xFF3C538B;
    private static final int BUTTON_HOVER_FALLBACK = 0xFF5270B4;
    private static final int NEVER_SHOW_FALLBACK = 0x9A252938;
    private static final int NEVER_SHOW_HOVER_FALLBACK = 0xD13C4560;
    /**
     * Matches http or https case-insensitively, and a match runs until the next whitespace
     * character.
     */
    private static final Pattern URL = Pattern.compile("https?://\\S+", Pattern.CASE_INSENSITIVE);

    private final ModConfig config;
    private final Runnable dismiss;
    private final Runnable neverShowAgain;
    /**
     * True until deactivate. While true, the overlay reports the mouse as over it and claims
     * scroll and release events.
     */
    private boolean active = true;
    /**
     * Null until the first render, and replaced on every frame after that.
     */
    private Layout layout;

    WelcomeOverlay(ModConfig config, Runnable dismiss, Runnable neverShowAgain) {
        this.config = config;
        this.dismiss = dismiss;
        this.neverShowAgain = neverShowAgain;
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor drawContext, int mouseX, int mouseY, float delta) {
        if (!active) return;
        Font textRenderer = Minecraft.getInstance().font;
        // Rebuilt each frame, so window resizes and config edits show up without recreating the
        // overlay.
        layout = createLayout(drawContext.guiWidth(), drawContext.guiHeight(), textRenderer);

        drawContext.fill(0, 0, layout.screenWidth, layout.screenHeight,
                ModConfig.parseColor(config.welcomeOverlayDimColor, DIM_FALLBACK));
        drawContext.fill(layout.left, layout.top, layout.right, layout.bottom,
                ModConfig.parseColor(config.welcomePanelColor, PANEL_FALLBACK));
        drawContext.outline(layout.left, layout.top, layout.right - layout.left,
                layout.bottom - layout.top, ModConfig.parseColor(config.welcomePanelBorderColor, BORDER_FALLBACK));

        if (config.showWelcomeHeader) {
            Component header = Component.literal(config.welcomeHeader).withStyle(style -> style.withBold(true));
            drawContext.centeredText(textRenderer, header, layout.screenWidth / 2, layout.top + 14,
                    ModConfig.parseColor(config.welcomeTextColor, TEXT_FALLBACK));
        }

        for (MessageLine line : layout.lines) {
            drawContext.centeredText(textRenderer, line.text, layout.screenWidth / 2, line.y,
                    ModConfig.parseColor(config.welcomeSubtleTextColor, SUBTLE_FALLBACK));
        }

        drawButton(drawContext, textRenderer, layout.continueButton, mouseX, mouseY,
                config.welcomeButtonColor, BUTTON_FALLBACK, config.welcomeButtonHoverColor,
                BUTTON_HOVER_FALLBACK, ModConfig.parseColor(config.welcomeTextColor, TEXT_FALLBACK));
        drawButton(drawContext, textRenderer, layout.neverShowButton, mouseX, mouseY,
                config.welcomeNeverShowColor, NEVER_SHOW_FALLBACK, config.welcomeNeverShowHoverColor,
                NEVER_SHOW_HOVER_FALLBACK, ModConfig.parseColor(config.welcomeSubtleTextColor, SUBTLE_FALLBACK));

        // The pointing-hand cursor uses the same hit tests as click, so it appears exactly where a
        // click would act.
        if (layout.continueButton.contains(mouseX, mouseY) || layout.neverShowButton.contains(mouseX, mouseY)
                || linkAt(mouseX, mouseY) != null) {
            drawContext.requestCursor(CursorTypes.POINTING_HAND);
        }

        // Drawn at a fixed spot in the top-left corner of the screen, independent of the panel
        // layout.
        drawContext.text(textRenderer, ATTRIBUTION, 8, 6, 0xFFFFFFFF);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        if (!active || click.button() != GLFW.GLFW_MOUSE_BUTTON_LEFT) return false;
        click(click.x(), click.y());
        return true;
    }

    @Override
    public boolean mouseReleased(MouseButtonEvent click) {
        // Returning active claims the event, so elements underneath do not react while the overlay
        // is shown.
        return active;
    }

    @Override
    public boolean mouseScrolled(double mouseX, double mouseY, double horizontal, double vertical) {
        return active;
    }

    @Override
    public boolean isMouseOver(double mouseX, double mouseY) {
        return active;
    }

    @Override
    public void setFocused(boolean focused) {
        // The overlay never takes keyboard focus.
    }

    @Override
    public boolean isFocused() {
        return false;
    }

    void deactivate() {
        active = false;
    }

    /**
     * Links are tested before buttons. Returns false when the overlay is inactive, when no frame
     * has been laid out yet, or when nothing was hit.
     */
    boolean click(double mouseX, double mouseY) {
        if (!active || layout == null) return false;
        ClickEvent.OpenUrl link = linkAt(mouseX, mouseY);
        if (link != null) {
            Blaze3D.openUri(link.uri());
            return true;
        }
        ButtonArea button = buttonAt(mouseX, mouseY);
        if (button == null) return false;
        switch (button.action) {
            case CONTINUE -> dismiss.run();
            case NEVER_SHOW_AGAIN -> neverShowAgain.run();
        }
        return true;
    }

    private void drawButton(GuiGraphicsExtractor drawContext, Font textRenderer, ButtonArea button,
                            int mouseX, int mouseY, String enabled, int enabledFallback, String hovered,
                            int hoveredFallback, int textColor) {
        boolean hovering = button.contains(mouseX, mouseY);
        // Picks the hovered or the normal config string together with its matching fallback before
        // passing them to parseColor.
        int fill = ModConfig.parseColor(hovering ? hovered : enabled, hovering ? hoveredFallback : enabledFallback);
        drawContext.fill(button.left, button.top, button.right, button.bottom, fill);
        drawContext.outline(button.left, button.top, button.width(), button.height(),
                ModConfig.parseColor(config.welcomePanelBorderColor, BORDER_FALLBACK));
        // Centers the label vertically with integer division, e.g. a 20-high button and lineHeight
        // 9 give a top offset of (20 - 9) / 2 = 5.
        drawContext.centeredText(textRenderer, button.label, (button.left + button.right) / 2,
                button.top + (button.height() - textRenderer.lineHeight) / 2, textColor);
    }

    private ButtonArea buttonAt(double mouseX, double mouseY) {
        if (layout.continueButton.contains(mouseX, mouseY)) return layout.continueButton;
        if (layout.neverShowButton.contains(mouseX, mouseY)) return layout.neverShowButton;
        return null;
    }

    private ClickEvent.OpenUrl linkAt(double mouseX, double mouseY) {
        if (layout == null) return null;
        Font textRenderer = Minecraft.getInstance().font;
        for (MessageLine line : layout.lines) {
            // Rejects lines whose vertical band [y, y + lineHeight) does not hold the pointer.
            if (mouseY < line.y || mouseY >= line.y + textRenderer.lineHeight) continue;
            int width = textRenderer.width(line.text);
            // Left edge of the centered line, e.g. screenWidth 400 and width 101 give 200 - 50 =
            // 150, so x from 150 to 250 is tested.
            int left = layout.screenWidth / 2 - width / 2;
            if (mouseX < left || mouseX >= left + width) continue;
            // Turns the pointer into an offset within the line, so styleAt can find the code point
            // under it.
            Style style = styleAt(line.text, (int) mouseX - left, textRenderer);
            if (style != null && style.getClickEvent() instanceof ClickEvent.OpenUrl open) return open;
        }
        return null;
    }

    private Layout createLayout(int screenWidth, int screenHeight, Font textRenderer) {
        // Clamps panel width to 300..500 with a 20px margin, e.g. a 427-wide screen gives 387, a
        // 1000-wide one gives 500, and a 250-wide one still gives 300. textWidth leaves 24px of
        // padding per side.
        int panelWidth = Math.min(500, Math.max(300, screenWidth - 40));
        int textWidth = panelWidth - 48;
        List<FormattedCharSequence> messages = new ArrayList<>();
        for (String configuredMessage : config.welcomeMessage) {
            // Null and blank entries are dropped. Each remaining entry is wrapped on its own, so
            // every entry starts a new line.
            if (configuredMessage == null || configuredMessage.isBlank()) continue;
            messages.addAll(textRenderer.split(linkify(configuredMessage), textWidth));
        }
        if (messages.isEmpty()) messages.add(Component.literal("Welcome to the modpack!").getVisualOrderText());

        int headerHeight = config.showWelcomeHeader ? textRenderer.lineHeight + 8 : 0;
        // Top padding, header, each line plus 3px spacing, and 48px for buttons. For example,
        // lineHeight 9, header shown and 3 lines give 18 + 17 + 36 + 48 = 119.
        int contentHeight = 18 + headerHeight + messages.size() * (textRenderer.lineHeight + 3) + 48;
        int left = (screenWidth - panelWidth) / 2;
        // The top is clamped to 10 so a panel taller than the screen starts near the top. Only the
        // bottom then runs off-screen.
        int top = Math.max(10, (screenHeight - contentHeight) / 2);
        int right = left + panelWidth;
        int bottom = top + contentHeight;
        int y = top + 18 + headerHeight;

        List<MessageLine> lines = new ArrayList<>(messages.size());
        for (FormattedCharSequence message : messages) {
            lines.add(new MessageLine(message, y));
            y += textRenderer.lineHeight + 3;
        }

        int buttonWidth = 120;
        // Continue is 120 wide, centered on the screen, and 20 high, ending 12px above the panel
        // bottom.
        ButtonArea continueButton = new ButtonArea((screenWidth - buttonWidth) / 2, bottom - 32,
                (screenWidth - buttonWidth) / 2 + buttonWidth, bottom - 12, Component.literal("Continue"),
                Action.CONTINUE);
        Component neverShowLabel = Component.literal("Never show again");
        int neverShowWidth = textRenderer.width(neverShowLabel) + 10;
        // Sits at the panel's left edge, sized to its label plus 10px. If it overlaps Continue,
        // buttonAt prefers Continue.
        ButtonArea neverShowButton = new ButtonArea(left + 10, bottom - 22, left + 10 + neverShowWidth,
                bottom - 8, neverShowLabel, Action.NEVER_SHOW_AGAIN);
        return new Layout(screenWidth, screenHeight, left, top, right, bottom, lines, continueButton, neverShowButton);
    }

    /**
     * Rebuilds the text as alternating plain and link segments: the text before each match, then
     * the match, and after the last match the rest of the text. A match that the URI parser
     * rejects stays as plain text without a click event.
     */
    private static Component linkify(String rawText) {
        Matcher matcher = URL.matcher(rawText);
        MutableComponent result = Component.empty();
        int cursor = 0;
        while (matcher.find()) {
            result.append(rawText.substring(cursor, matcher.start()));
            String url = matcher.group();
            try {
                URI uri = new URI(url);
                result.append(Component.literal(url).withStyle(style -> style
                        .withUnderlined(true)
                        .withClickEvent(new ClickEvent.OpenUrl(uri))));
            } catch (URISyntaxException ignored) {
                result.append(url);
            }
            cursor = matcher.end();
        }
        // Appends the remainder, or the whole string when there was no match.
        result.append(rawText.substring(cursor));
        return result;
    }

    /**
     * Walks the line's code points, summing their rendered widths, and returns the style of the
     * first code point whose right edge passes targetX. For widths 6, 6 and 4 with targetX 13, the
     * edges 6 and 12 fail and 16 passes, so the third one's style is returned. Returns null past
     * the end. The one-element arrays let the lambda update its captured state.
     */
    private static Style styleAt(FormattedCharSequence text, int targetX, Font textRenderer) {
        int[] x = {0};
        Style[] found = {null};
        text.accept((index, style, codePoint) -> {
            int width = textRenderer.width(FormattedCharSequence.codepoint(codePoint, style));
            if (targetX < x[0] + width) {
                found[0] = style;
                return false;
            }
            x[0] += width;
            return true;
        });
        return found[0];
    }

    enum Action { CONTINUE, NEVER_SHOW_AGAIN }

    private record MessageLine(FormattedCharSequence text, int y) {}
    private record Layout(int screenWidth, int screenHeight, int left, int top, int right, int bottom,
                          List<MessageLine> lines, ButtonArea continueButton, ButtonArea neverShowButton) {}
    /**
     * Hit area and label of one button. contains is half-open, so right and bottom lie outside,
     * which matches the filled rectangle.
     */
    private record ButtonArea(int left, int top, int right, int bottom, Component label, Action action) {
        int width() { return right - left; }
        int height() { return bottom - top; }
        boolean contains(double mouseX, double mouseY) {
            return mouseX >= left && mouseX < right && mouseY >= top && mouseY < bottom;
        }
    }
}
