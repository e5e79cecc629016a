/*
 * Provides an in-game editor that changes the shared ModConfig instance directly. Toggle buttons
 * write their field as soon as they are clicked, while the text boxes are only copied back in
 * onClose. onClose then saves the file, reapplies the window title and icon, and returns to the
 * parent screen. The colour settings are not shown here and can only be edited in the JSON file.
 */
package com.mibevan.mcessentials.client.screen;

import com.mibevan.mcessentials.client.ModpackCoreEssentialsClient;
import com.mibevan.mcessentials.client.config.ModConfig;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public final class ConfigScreen extends Screen {
    /**
     * A fixed ARGB label colour equal to the default subtle text colour; it does not follow the
     * configured colours.
     */
    private static final int LABEL = 0xFFB8C1E0;
    private final Screen parent;
    private final ModConfig config;
    private Button iconButton;
    private Button welcomeModeButton;
    private Button headerButton;
    private EditBox titleInput;
    private EditBox iconPathInput;
    private EditBox messageInput;
    private EditBox headerInput;

    public ConfigScreen(Screen parent, ModConfig config) {
        super(Component.literal("Modpack Core Essentials"));
        this.parent = parent;
        this.config = config;
    }

    @Override
    protected void init() {
        // Two 150-pixel columns around the screen centre with a 4-pixel gap: the left one spans
        // centre-154 to centre-4, the right one centre+2 to centre+152, and full-width controls of
        // 306 cover both.
        int left = width / 2 - 154;
        int right = width / 2 + 2;

        titleInput = textBox(left, 76, 306, "Window title", config.windowTitle, 256);
        // Changes the config at once, but it only reaches disk when onClose saves it.
        iconButton = addRenderableWidget(Button.builder(iconLabel(), button -> {
            config.useCustomIcon = !config.useCustomIcon;
            iconButton.setMessage(iconLabel());
        }).bounds(left, 110, 150, 20).build());
        iconPathInput = textBox(right, 110, 150, "Custom icon path", config.iconPath, 512);

        // Lines are joined for editing, so ["Hi", "Bye"] appears as "Hi|Bye" and is split back on
        // close.
        messageInput = textBox(left, 150, 306, "Welcome text", String.join("|", config.welcomeMessage), 1024);
        headerInput = textBox(left, 184, 306, "Welcome header", config.welcomeHeader, 128);
        welcomeModeButton = addRenderableWidget(Button.builder(welcomeModeLabel(), button -> {
            // Cycles NEVER, then ONCE, then EVERY_LAUNCH, then back to NEVER.
            config.welcomeMode = switch (config.welcomeMode) {
                case NEVER -> ModConfig.WelcomeMode.ONCE;
                case ONCE -> ModConfig.WelcomeMode.EVERY_LAUNCH;
                case EVERY_LAUNCH -> ModConfig.WelcomeMode.NEVER;
            };
            welcomeModeButton.setMessage(welcomeModeLabel());
        }).bounds(left, 218, 150, 20).build());
        headerButton = addRenderableWidget(Button.builder(headerLabel(), button -> {
            config.showWelcomeHeader = !config.showWelcomeHeader;
            headerButton.setMessage(headerLabel());
        }).bounds(right, 218, 150, 20).build());
        // Clears the shown flag and lifts NEVER to ONCE, because the overlay could not appear
        // again with either one left as it was.
        addRenderableWidget(Button.builder(Component.literal("Show welcome screen again"), button -> {
            config.welcomeShownOnce = false;
            if (config.welcomeMode == ModConfig.WelcomeMode.NEVER) {
                config.welcomeMode = ModConfig.WelcomeMode.ONCE;
                welcomeModeButton.setMessage(welcomeModeLabel());
            }
        }).bounds(left, 246, 306, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Done"), button -> onClose())
                .bounds(left, 274, 306, 20)
                .build());
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
        // Text is drawn after the widgets, with each label placed 12 pixels above the control it
        // names.
        graphics.centeredText(font, title, width / 2, 30, 0xFFFFFFFF);
        graphics.centeredText(font, Component.literal("Welcome overlay editor"), width / 2, 48, LABEL);

        label(graphics, "Window title", width / 2 - 154, 64);
        label(graphics, "Use custom icon", width / 2 - 154, 98);
        label(graphics, "Icon path (.png)", width / 2 + 2, 98);
        label(graphics, "Welcome text \u2014 use | for a new line (up to 1024 characters)", width / 2 - 154, 138);
        label(graphics, "Welcome header", width / 2 - 154, 172);
        graphics.centeredText(
                font,
                Component.literal("Colours: config/modpackcoreessentials/config.json"),
                width / 2,
                314,
                LABEL);
    }

    @Override
    public void onClose() {
        // Every close path copies the text boxes back, so edits are kept even when the screen is
        // not left through Done.
        config.windowTitle = titleInput.getValue().trim();
        config.iconPath = iconPathInput.getValue().trim();
        List<String> message = new ArrayList<>();
        // The limit of -1 keeps trailing empty pieces, but blank lines are dropped, so "Hi||
        // There |" becomes ["Hi", "There"]; an all-blank input stores an empty list, which the
        // next load replaces with the default message.
        for (String line : messageInput.getValue().split("\\|", -1)) {
            if (!line.isBlank()) message.add(line.trim());
        }
        config.welcomeMessage = message;
        // A blank header is saved blank and is replaced with the default header the next time the
        // file is loaded.
        config.welcomeHeader = headerInput.getValue().trim();
        config.save();
        // Applies the new title and icon immediately instead of waiting for the next start.
        ModpackCoreEssentialsClient.applyWindowSettings();
        minecraft.setScreenAndShow(parent);
    }

    private EditBox textBox(int x, int y, int width, String label, String value, int maxLength) {
        EditBox input = new EditBox(font, x, y, width, 20, Component.literal(label));
        input.setMaxLength(maxLength);
        // A null config value is shown as an empty box, so a later trim in onClose never sees
        // null.
        input.setValue(value == null ? "" : value);
        return addRenderableWidget(input);
    }

    private Component iconLabel() {
        return Component.literal("Custom icon: " + (config.useCustomIcon ? "On" : "Off"));
    }

    private Component welcomeModeLabel() {
        String mode = switch (config.welcomeMode) {
            case NEVER -> "Never";
            case ONCE -> "Once";
            case EVERY_LAUNCH -> "Every launch";
        };
        return Component.literal("Welcome screen: " + mode);
    }

    private Component headerLabel() {
        return Component.literal("Welcome header: " + (config.showWelcomeHeader ? "On" : "Off"));
    }

    private void label(GuiGraphicsExtractor graphics, String text, int x, int y) {
        graphics.text(font, Component.literal(text), x, y, LABEL);
    }
}
