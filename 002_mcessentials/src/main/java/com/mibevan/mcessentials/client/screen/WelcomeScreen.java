package com.mibevan.mcessentials.client.screen;

import com.mibevan.mcessentials.ModpackCoreEssentials;
import com.mibevan.mcessentials.client.config.ModConfig;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Util;

public class WelcomeScreen extends Screen {
    private static final int ACCENT_COLOR = 0xFFA050FF; // Purple accent
    private static final int TITLE_COLOR = 0xFFFFFFFF;
    private static final int BODY_COLOR = 0xFFDDDDDD;
    private static final int FOOTER_COLOR = 0xFFBBBBBB;

    private static final int BUTTON_WIDTH = 180;
    private static final int BUTTON_HEIGHT = 22;
    private static final int LINE_SPACING = 14;

    private final Screen parent;
    private final ModConfig config;
    private final List<String> lines;

    public WelcomeScreen(Screen parent, ModConfig config) {
        super(Component.literal("Welcome"));
        this.parent = parent;
        this.config = config;
        // A null config or message becomes an empty list, so the body loop draws nothing.
        this.lines = (config != null && config.welcomeMessage != null) ? config.welcomeMessage : List.of();
    }

    @Override
    protected void init() {
        super.init();
        // Positioning: center of screen, body then buttons under it
        int textBlockHeight = Math.max(1, lines.size()) * LINE_SPACING;
        // Math.max keeps a one-line block when there are no lines, so buttons never sit on the
        // centre. Example: height 240 with 3 lines gives 42, so playY = 120 + 21 + 36 = 177.
        int playY = this.height / 2 + textBlockHeight / 2 + 36;

        MutableComponent playLabel = Component.literal("Let's play!").withStyle(net.minecraft.ChatFormatting.BOLD);
        Button playButton = Button.builder(playLabel, b -> this.onClose())
            .bounds((this.width - BUTTON_WIDTH) / 2, playY, BUTTON_WIDTH, BUTTON_HEIGHT)
            .build();
        this.addRenderableWidget(playButton);

        int linkY = playY + BUTTON_HEIGHT + 6;
        int linkWidth = 88;
        int gap = 4;
        int linksTotal = linkWidth * 2 + gap;
        // Centres both link buttons as one pair. Example: width 320 gives a total of 180, so linkX
        // = 70.
        int linkX = (this.width - linksTotal) / 2;

        // The URL is read from config at click time, not when the button is built.
        Button discordBtn = Button.builder(Component.literal("Discord"), b -> openLink(config != null ? config.discordUrl : null))
            .bounds(linkX, linkY, linkWidth, 20)
            .build();
        Button wikiBtn = Button.builder(Component.literal("Wiki"), b -> openLink(config != null ? config.wikiUrl : null))
            .bounds(linkX + linkWidth + gap, linkY, linkWidth, 20)
            .build();

        this.addRenderableWidget(discordBtn);
        this.addRenderableWidget(wikiBtn);
    }

    private void openLink(String url) {
        // Null or blank URLs are ignored without logging.
        if (url == null || url.isBlank()) {
            return;
        }
        try {
            URI uri = new URI(url);
            Util.getPlatform().openUri(uri);
        } catch (URISyntaxException e) {
            ModpackCoreEssentials.LOGGER.warn("[{}] Invalid URL: {} ({})", "Modpack Core Essentials", url, e.getMessage());
        } catch (Throwable t) {
            ModpackCoreEssentials.LOGGER.warn("[{}] Failed to open URL {}: {}", "Modpack Core Essentials", url, t.toString());
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Header
        int textBlockHeight = Math.max(1, lines.size()) * LINE_SPACING;
        if (config != null && config.showWelcomeHeader) {
            int headerY = this.height / 2 - textBlockHeight / 2 - 44;
            MutableComponent title = Component.literal("Modpack Core Essentials").withStyle(net.minecraft.ChatFormatting.BOLD);
            int tw = this.font.width(title);
            graphics.text(this.font, title, this.width / 2 - tw / 2, headerY, TITLE_COLOR, true);

            MutableComponent sub = Component.literal("by Sample Crew").withStyle(net.minecraft.ChatFormatting.ITALIC);
            int sw = this.font.width(sub);
            graphics.text(this.font, sub, this.width / 2 - sw / 2, headerY + 12, ACCENT_COLOR, false);
        } else {
            // Compact corner credit
            MutableComponent corner = Component.literal("Modpack Core Essentials by Sample Crew");
            int cw = this.font.width(corner);
            int cx = this.width - cw - 6;
            int cy = this.height - 12;
            graphics.text(this.font, corner, cx, cy, FOOTER_COLOR, true);
        }

        // The body starts 10 px above the block's top half, and the header sits 44 px above that,
        // leaving room for the title and subtitle.
        int lineY = this.height / 2 - textBlockHeight / 2 - 10;
        for (String line : lines) {
            MutableComponent text = Component.literal(line);
            int w = this.font.width(text);
            graphics.text(this.font, text, this.width / 2 - w / 2, lineY, BODY_COLOR, true);
            lineY += LINE_SPACING;
        }

        // Super runs last, so widgets draw after the text.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return true;
    }

    @Override
    public void onClose() {
        // The minecraft field is null until the screen is set up.
        if (this.minecraft != null) {
            this.minecraft.gui.setScreen(this.parent);
        }
    }
}
