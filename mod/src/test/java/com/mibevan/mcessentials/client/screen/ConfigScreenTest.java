/*
 * Drives the config editor opened by the title screen's Mods button. It fills each text field,
 * flips switches and checks their drawn labels, then checks that Done saves every value and
 * applies the title and icon before returning to the title screen.
 */
package com.mibevan.mcessentials.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibevan.mcessentials.Game;
import com.mibevan.mcessentials.client.config.ModConfig;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ConfigScreenTest {
    @TempDir
    Path dir;

    /**
     * Deletes up to 100 characters so whatever text the field held is gone before the new text is
     * typed.
     */
    private static void replace(List<String> commands, String click, String text) {
        commands.add(click);
        commands.addAll(Game.repeat("key backspace", 100));
        commands.add("type " + text);
    }

    @Test
    void modsButtonOpensTheEditorWhoseDoneSavesAndAppliesAtOnce() throws Exception {
        ModConfig config = new ModConfig();
        config.welcomeMode = ModConfig.WelcomeMode.NEVER;
        config.welcomeShownOnce = true;
        Game game = new Game(dir).config(config);
        List<String> commands = new ArrayList<>(List.of("click 330 195"));
        replace(commands, "click 280 80", "My Pack");
        commands.add("click 280 114");
        replace(commands, "click 440 114", "pack.png");
        // Pieces between bars are trimmed and blank ones dropped, leaving the two lines Hello and
        // Second line.
        replace(commands, "click 280 154", " Hello || Second line |");
        replace(commands, "click 280 188", "Hi");
        // Row 222 holds the welcome mode and header switches, and 280 278 is Done. The icon path
        // is relative to the game folder, so the missing pack.png is reported under dir.
        commands.addAll(List.of("click 280 250", "click 280 222", "click 440 222", "render", "click 280 278"));

        Game.Output out = game.run(commands);

        assertTrue(out.has("screen ConfigScreen"));
        assertTrue(out.frame(0).containsAll(List.of("widget 273 110 150 20 Custom icon: On",
                "widget 273 218 150 20 Welcome screen: Every launch", "widget 429 218 150 20 Welcome header: Off")));
        assertTrue(out.titles().contains("My Pack"));
        assertTrue(out.log().contains("Custom icon not found at " + dir.resolve("pack.png")), out.log());
        assertEquals("screen TitleScreen", out.lastScreen());
        ModConfig saved = game.config();
        assertEquals("My Pack", saved.windowTitle);
        assertTrue(saved.useCustomIcon);
        assertEquals("pack.png", saved.iconPath);
        assertEquals(List.of("Hello", "Second line"), saved.welcomeMessage);
        assertEquals("Hi", saved.welcomeHeader);
        assertEquals(ModConfig.WelcomeMode.EVERY_LAUNCH, saved.welcomeMode);
        assertFalse(saved.welcomeShownOnce);
        assertFalse(saved.showWelcomeHeader);
    }
}
