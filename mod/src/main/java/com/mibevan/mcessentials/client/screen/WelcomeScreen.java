/*
 * Shows a welcome screen with the configured message lines centred, a bold play button that
 * returns to the parent screen, and optional Discord and Wiki link buttons below it. init places
 * the widgets and extractRenderState places the text, and both work from the same text block
 * height, so they must change together. Each frame draws the header or corner branding, then the
 * message lines, then the widgets, then icons over the link buttons that init stored in fields.
 */
package com.mibevan.mcessentials.client.screen;

import com.mibevan.mcessentials.ModpackCoreEssentials;
import com.mibevan.mcessentials.client.config.ModConfig;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.RenderPipelines;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.resources.Identifier;
import net.minecraft.util.Util;

public class WelcomeScreen extends Screen {
    private static final int ACCENT_COLOR = 0xFFA050FF;
    private static final int TITLE_COLOR = 0xFFFFFFFF;
    private static final int BODY_COLOR = 0xFFDDDDDD;
    private static final int FOOTER_COLOR = 0xFFBBBBBB;

    private static final int BUTTON_WIDTH = 180;
    private static final int BUTTON_HEIGHT = 22;
    private static final int LINE_SPACING = 14;

    // Quick link button icons
    private static final Identifier DISCORD_ICON = Identifier.fromNamespaceAndPath(ModpackCoreEssentials.MOD_ID, "textures/gui/discord_icon.png");
    private static final Identifier WIKI_ICON = Identifier.fromNamespaceAndPath(ModpackCoreEssentials.MOD_ID, "textures/gui/wiki_icon.png");
    private static final int ICON_SIZE = 16;

    private final Screen parent;
    private final ModConfig config;
    /**
     * Never null: an empty list stands in when the config or its message is missing.
     */
    private final List<String> lines;

    // Buttons for overlay icon rendering
    private AbstractWidget discordButton;
    /**
     * Each is set only by init when that link is shown and stays null otherwise, which
     * blitButtonIcon skips.
     */
    private AbstractWidget wikiButton;

    public WelcomeScreen(Screen parent, ModConfig config) {
        super(Component.literal("Welcome"));
        this.parent = parent;
        this.config = config;
        this.lines = (config != null && config.welcomeMessage != null) ? config.welcomeMessage : List.of();
    }

    @Override
    protected void init() {
        super.init();
        // Center the text block vertically and add the play button below
        int textBlockHeight = Math.max(1, lines.size()) * LINE_SPACING;
        int playY = this.height / 2 + textBlockHeight / 2 + 36; // leave room under text

        // Let's play! button (primary)
        MutableComponent playLabel = Component.literal("Let's play!").withStyle(ChatFormatting.BOLD);
        Button playButton = Button.builder(playLabel, b -> onClose())
            .bounds((this.width - BUTTON_WIDTH) / 2, playY, BUTTON_WIDTH, BUTTON_HEIGHT)
            .build();
        this.addRenderableWidget(playButton);

        // A null config shows both links, but their URL is then null, so openLink returns without
        // opening anything.
        boolean showDiscord = config == null || config.showDiscordButton;
        boolean showWiki = config == null || config.showWikiButton;
        int linkY = playY + BUTTON_HEIGHT + 6;
        // Two 88 px buttons plus the 4 px gap total 180 px, the same as BUTTON_WIDTH, so the pair
        // lines up exactly under the play button.
        int linkW = 88, gap = 4;
        if (showDiscord && showWiki) {
            int total = linkW * 2 + gap;
            int startX = (this.width - total) / 2;
            discordButton = addRenderableWidget(Button.builder(
                Component.literal("Discord"), b -> openLink(config != null ? config.discordUrl : null))
                .bounds(startX, linkY, linkW, 20).build());
            wikiButton = addRenderableWidget(Button.builder(
                Component.literal("Wiki"), b -> openLink(config != null ? config.wikiUrl : null))
                .bounds(startX + linkW + gap, linkY, linkW, 20).build());
        } else if (showDiscord) {
            discordButton = addRenderableWidget(Button.builder(
                Component.literal("Discord"), b -> openLink(config != null ? config.discordUrl : null))
                .bounds((this.width - linkW) / 2, linkY, linkW, 20).build());
        } else if (showWiki) {
            wikiButton = addRenderableWidget(Button.builder(
                Component.literal("Wiki"), b -> openLink(config != null ? config.wikiUrl : null))
                .bounds((this.width - linkW) / 2, linkY, linkW, 20).build());
        }
    }

    private void blitButtonIcon(GuiGraphicsExtractor graphics, AbstractWidget button, Identifier icon) {
        if (button == null) {
            return;
        }
        // The icon sits 6 px from the button's left edge and is centred vertically. On a 20 px
        // button it sits (20 - 16) / 2 = 2 px down.
        int iconX = button.getX() + 6; // 6px from left edge
        int iconY = button.getY() + (button.getHeight() - ICON_SIZE) / 2;
        // Draws the full 16x16 texture at 1:1 scale, starting from UV 0,0.
        graphics.blit(RenderPipelines.GUI_TEXTURED, icon, iconX, iconY, 0.0F, 0.0F, ICON_SIZE, ICON_SIZE, ICON_SIZE, ICON_SIZE);
    }

    private void openLink(String url) {
        // A missing or blank URL is ignored without logging.
        if (url == null || url.isBlank()) return;
        try {
            URI uri = new URI(url);
            Util.getPlatform().openUri(uri);
        } catch (URISyntaxException e) {
            ModpackCoreEssentials.LOGGER.warn("[{}] Invalid URL: {} ({})", ModpackCoreEssentials.MOD_NAME, url, e.getMessage());
        } catch (Throwable t) {
            ModpackCoreEssentials.LOGGER.warn("[{}] Failed to open URL {}: {}", ModpackCoreEssentials.MOD_NAME, url, t.toString());
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // This must match the calculation in init so the text stays above the play button.
        int textBlockHeight = Math.max(1, lines.size()) * LINE_SPACING;
        // Header and branding
        if (config != null && config.showWelcomeHeader) {
            // The header starts 34 px above the first message line and the subtitle 12 px below
            // the header.
            int headerY = this.height / 2 - textBlockHeight / 2 - 44;
            MutableComponent title = Component.literal("Modpack Core Essentials").withStyle(ChatFormatting.BOLD);
            int tw = this.font.width(title);
            graphics.text(this.font, title, this.width / 2 - tw / 2, headerY, TITLE_COLOR, true);
            MutableComponent sub = Component.literal("by Example Studio").withStyle(ChatFormatting.ITALIC);
            int sw = this.font.width(sub);
            graphics.text(this.font, sub, this.width / 2 - sw / 2 , headerY + 12, ACCENT_COLOR, false);
        } else {
            // Minimal corner branding when header is hidden
            MutableComponent corner = Component.literal("Modpack Core Essentials by Example Studio");
            int cw = this.font.width(corner);
            // Right-aligned 6 px in from the right edge and 12 px up from the bottom.
            int cx = this.width - cw - 6;
            int cy = this.height - 12;
            graphics.text(this.font, corner, cx, cy, FOOTER_COLOR, true);
        }

        // Welcome message lines
        int y = this.height / 2 - textBlockHeight / 2 - 10;
        for (String raw : lines) {
            MutableComponent line = Component.literal(raw);
            int w = this.font.width(line);
            graphics.text(this.font, line, this.width / 2 - w / 2, y, BODY_COLOR, true);
            y += LINE_SPACING;
        }

        // The widgets draw after the text, and the icons draw after the widgets so they show on
        // top of the button backgrounds.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // Overlay icons on quick links after widgets render
        blitButtonIcon(graphics, discordButton, DISCORD_ICON);
        blitButtonIcon(graphics, wikiButton, WIKI_ICON);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return true;
    }

    @Override
    public void onClose() {
        // The play button and Esc both end here and switch back to the screen passed to the
        // constructor.
        if (this.minecraft != null) {
            this.minecraft.setScreen(parent);
        }
    }
}
