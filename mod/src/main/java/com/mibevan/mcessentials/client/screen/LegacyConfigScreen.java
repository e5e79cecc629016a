/*
 * In-game settings screen that edits a shared ModConfig object in place. Toggle buttons change
 * their config field on click and relabel themselves from it. The three text boxes are copied into
 * the config only when Save & Close calls saveFields, which saves and then reloads. Cancel, Escape
 * and the reload button return to the parent without copying the text boxes, but toggle changes
 * already made to the config object remain there. The welcome message is edited as one line with
 * '|' between lines: joinLines builds that line when the screen opens, and saveFields splits it on
 * save.
 */
package com.mibevan.mcessentials.client.screen;

import com.mibevan.mcessentials.ModpackCoreEssentials;
import com.mibevan.mcessentials.client.ModpackCoreEssentialsClient;
import com.mibevan.mcessentials.client.config.ModConfig;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.Arrays;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.util.Util;

public class LegacyConfigScreen extends Screen {
    /**
     * Fully opaque ARGB colours used only by extractRenderState for the heading, the accent line
     * and the bottom hint.
     */
    private static final int ACCENT = 0xFFA050FF;
    private static final int TEXT   = 0xFFFFFFFF;
    private static final int SUBTLE = 0xFFBBBBBB;

    private final Screen parent;
    private final ModConfig config;

    /**
     * These boxes are read only by saveFields, so their edits reach the config only through Save &
     * Close.
     */
    private EditBox titleField;
    private EditBox iconPathField;
    private EditBox messageField;

    /**
     * Toggle buttons are kept in fields so each click handler can call setMessage on its own
     * button after changing the config.
     */
    private Button toggleUseIconBtn;
    private Button welcomeModeBtn;

    private Button toggleHeaderBtn;
    private Button toggleDiscordBtn;
    private Button toggleWikiBtn;

    public LegacyConfigScreen(Screen parent, ModConfig config) {
        super(Component.literal("Modpack Core Essentials - Config"));
        this.parent = parent;
        this.config = config;
    }

    @Override
    protected void init() {
        super.init();

        // Widgets sit in a 320-pixel column centred on the screen, starting at y 40, with most
        // rows 30 pixels apart. Half-width controls are 155 wide, and the second one starts at
        // leftX + 165, leaving a 10-pixel gap. For a width of 854, centerX is 427 and leftX is
        // 267.
        int centerX = this.width / 2;
        int leftX   = centerX - 160;
        int fieldW  = 320;
        int y       = 40;

        // Window title
        this.titleField = new EditBox(this.font, leftX, y, fieldW, 20, Component.literal("Window Title"));
        this.titleField.setMaxLength(256);
        // nullSafe turns a missing title into an empty string, so the box starts blank.
        this.titleField.setValue(nullSafe(config.windowTitle));
        this.addRenderableWidget(titleField);
        y += 30;

        // Icon toggle + path
        this.toggleUseIconBtn = Button.builder(useIconLabel(), b -> {
            this.config.useCustomIcon = !this.config.useCustomIcon;
            this.toggleUseIconBtn.setMessage(useIconLabel());
        }).bounds(leftX, y, 155, 20).build();
        this.addRenderableWidget(this.toggleUseIconBtn);

        // The path box fills the rest of the row: it is 320 - 165 = 155 wide and starts at the
        // same x as the right-hand half buttons.
        this.iconPathField = new EditBox(this.font, leftX + 165, y, fieldW - 165, 20, Component.literal("Icon path"));
        this.iconPathField.setMaxLength(512);
        this.iconPathField.setValue(nullSafe(config.iconPath));
        this.addRenderableWidget(this.iconPathField);
        y += 30;

        // Welcome mode
        this.welcomeModeBtn = Button.builder(welcomeModeLabel(), b -> {
            // currentMode treats a null mode as ONCE, so the first click on an unset mode stores
            // ONCE.next().
            this.config.welcomeMode = currentMode().next();
            this.welcomeModeBtn.setMessage(welcomeModeLabel());
        }).bounds(leftX, y, 320, 20).build();
        this.addRenderableWidget(this.welcomeModeBtn);
        y += 30;

        // Layout switches
        this.toggleHeaderBtn = Button.builder(headerLabel(), b -> {
            this.config.showWelcomeHeader = !this.config.showWelcomeHeader;
            this.toggleHeaderBtn.setMessage(headerLabel());
        }).bounds(leftX, y, 320, 20).build();
        this.addRenderableWidget(this.toggleHeaderBtn);
        y += 30;

        // Button visibility toggles
        this.toggleDiscordBtn = Button.builder(discordButtonLabel(), b -> {
            this.config.showDiscordButton = !this.config.showDiscordButton;
            this.toggleDiscordBtn.setMessage(discordButtonLabel());
        }).bounds(leftX, y, 155, 20).build();
        this.addRenderableWidget(this.toggleDiscordBtn);

        this.toggleWikiBtn = Button.builder(wikiButtonLabel(), b -> {
            this.config.showWikiButton = !this.config.showWikiButton;
            this.toggleWikiBtn.setMessage(wikiButtonLabel());
        }).bounds(leftX + 165, y, 155, 20).build();
        this.addRenderableWidget(this.toggleWikiBtn);
        y += 30;

        // Welcome message
        this.messageField = new EditBox(this.font, leftX, y, fieldW, 20, Component.literal("Welcome message (use | to separate lines)"));
        this.messageField.setMaxLength(1024);
        // joinLines turns a stored list such as ["Hi", "Welcome"] into "Hi|Welcome" for one-line
        // editing.
        this.messageField.setValue(joinLines(config.welcomeMessage));
        this.addRenderableWidget(messageField);
        y += 30;

        // Link buttons
        Button openDiscord = Button.builder(Component.literal("Open Discord"), b -> {
            openLink(this.config.discordUrl);
        }).bounds(leftX, y, 155, 20).build();
        this.addRenderableWidget(openDiscord);

        Button openWiki = Button.builder(Component.literal("Open Wiki"), b -> {
            openLink(this.config.wikiUrl);
        }).bounds(leftX + 165, y, 155, 20).build();
        this.addRenderableWidget(openWiki);
        // This step is 8 pixels larger than the others, so a wider gap separates the link row from
        // the reset and reload row.
        y += 38;

        // Reset / reload
        Button reset = Button.builder(Component.literal("Reset welcome-shown flag"), b -> {
            // The flag is cleared and written through save at once, separately from Save & Close;
            // the text boxes are not copied in here.
            this.config.welcomeShownOnce = false;
            this.config.save();
        }).bounds(leftX, y, 155, 20).build();
        this.addRenderableWidget(reset);

        Button reload = Button.builder(Component.literal("Reload mod / config"), b -> {
            // Reload returns to the parent without calling saveFields, so edits in the text boxes
            // are dropped.
            ModpackCoreEssentialsClient.reloadConfig();
            if (minecraft != null) minecraft.setScreen(parent);
        }).bounds(leftX + 165, y, 155, 20).build();
        this.addRenderableWidget(reload);
        y += 28;

        // Save & Cancel
        Button save = Button.builder(Component.literal("Save & Close").withStyle(ChatFormatting.BOLD), b -> {
            saveFields();
            if (minecraft != null) minecraft.setScreen(parent);
        }).bounds(leftX, y, 155, 20).build();
        this.addRenderableWidget(save);

        Button cancel = Button.builder(Component.literal("Cancel"), b -> {
            if (minecraft != null) minecraft.setScreen(parent);
        }).bounds(leftX + 165, y, 155, 20).build();
        this.addRenderableWidget(cancel);
    }

    private ModConfig.WelcomeMode currentMode() {
        return config.welcomeMode != null ? config.welcomeMode : ModConfig.WelcomeMode.ONCE;
    }

    private void openLink(String url) {
        // A null or blank URL, for example an unset Discord or Wiki link, is ignored without
        // logging.
        if (url == null || url.isBlank()) return;
        try {
            // A malformed string makes the URI constructor throw URISyntaxException, which is
            // logged as an invalid URL. Any other failure while handing the URI to the platform is
            // caught as Throwable and logged, so a click never throws out of the button handler.
            URI uri = new URI(url);
            Util.getPlatform().openUri(uri);
        } catch (URISyntaxException e) {
            ModpackCoreEssentials.LOGGER.warn("[{}] Invalid URL: {} ({})",
                    ModpackCoreEssentials.MOD_NAME, url, e.getMessage());
        } catch (Throwable t) {
            ModpackCoreEssentials.LOGGER.warn("[{}] Failed to open URL {}: {}",
                    ModpackCoreEssentials.MOD_NAME, url, t.toString());
        }
    }

    private void saveFields() {
        this.config.windowTitle = titleField.getValue();
        this.config.iconPath = iconPathField.getValue();
        String raw = messageField.getValue();
        // The pipe is escaped because split takes a regex. "a||b" becomes ["a", "", "b"], while
        // trailing empty parts are dropped, so "a|" gives ["a"]. Blank input stores an empty list
        // instead of a list holding one blank line.
        this.config.welcomeMessage = raw.isBlank() ? List.of() : Arrays.asList(raw.split("\\|"));
        // The config is saved before reloadConfig is called.
        this.config.save();
        ModpackCoreEssentialsClient.reloadConfig();
    }

    private MutableComponent useIconLabel() {
        return Component.literal("Use custom icon: " + (config.useCustomIcon ? "ON" : "OFF"));
    }

    private MutableComponent welcomeModeLabel() {
        // The switch covers all three modes, and currentMode never returns null, so the lookup
        // cannot fail on an unset mode.
        String modeStr = switch (currentMode()) {
            case NEVER -> "Never";
            case ONCE -> "Once";
            case EVERY_LAUNCH -> "Every launch";
        };
        return Component.literal("Welcome screen: " + modeStr);
    }

    private MutableComponent headerLabel() {
        return Component.literal("Welcome header: " + (config.showWelcomeHeader ? "ON (top)" : "OFF (corner)"));
    }

    private MutableComponent discordButtonLabel() {
        return Component.literal("Discord button: " + (config.showDiscordButton ? "ON" : "OFF"));
    }

    private MutableComponent wikiButtonLabel() {
        return Component.literal("Wiki button: " + (config.showWikiButton ? "ON" : "OFF"));
    }

    private static String nullSafe(String s) { return s == null ? "" : s; }

    private static String joinLines(List<String> lines) {
        // Null and empty lists both give "", which saveFields turns back into an empty list if
        // left blank.
        if (lines == null || lines.isEmpty()) return "";
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < lines.size(); i++) {
            if (i > 0) sb.append("|");
            sb.append(lines.get(i));
        }
        return sb.toString();
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        // Each label is centred with width / 2 - textWidth / 2; for example, a width of 854 and a
        // text width of 120 put it at x 367.
        Component title = Component.literal("Modpack Core Essentials").withStyle(ChatFormatting.BOLD);
        int tw = this.font.width(title);
        graphics.text(this.font, title, this.width / 2 - tw / 2, 10, TEXT, true);

        Component author = Component.literal("by Example Studio").withStyle(ChatFormatting.ITALIC);
        int aw = this.font.width(author);
        graphics.text(this.font, author, this.width / 2 - aw / 2, 22, ACCENT, false);

        Component hint = Component.literal("Tip: use '|' to separate welcome lines");
        int hw = this.font.width(hint);
        graphics.text(this.font, hint, this.width / 2 - hw / 2, this.height - 16, SUBTLE, false);

        // The labels are drawn before super, which then draws the widgets.
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean shouldCloseOnEsc() { return true; }

    @Override
    public void onClose() {
        // Closing returns to the parent screen without calling saveFields, just like Cancel.
        if (minecraft != null) minecraft.setScreen(parent);
    }
}
