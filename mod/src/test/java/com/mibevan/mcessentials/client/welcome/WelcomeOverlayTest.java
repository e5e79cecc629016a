/*
 * Checks the welcome overlay drawn over the title screen. It covers which modes show it, its
 * colours and wrapped, linked lines, which clicks and keys it takes, and how Continue, escape and
 * never-show-again close it. It also checks that with FancyMenu installed the overlay is drawn
 * once through FancyMenu's handler. The attribution line marks that the overlay was drawn.
 */
package com.mibevan.mcessentials.client.welcome;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibevan.mcessentials.Game;
import com.mibevan.mcessentials.client.config.ModConfig;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WelcomeOverlayTest {
    private static final String ATTRIBUTION = "text 8 6 #FFFFFFFF Modpack Core Essentials by Example Team";
    // The stand-in's 854x480 layout for a one-line message: the title screen's buttons, the overlay's.
    private static final String SINGLEPLAYER = "click 330 172";
    private static final String MODS = "click 330 195";
    /**
     * Coordinates only, without the click prefix, since they serve both as click targets and as
     * the mouse position of a render.
     */
    private static final String CONTINUE = "427 265";
    private static final String NEVER_SHOW_AGAIN = "click 190 270";
    private static final String LINK = "392 230";

    @TempDir
    Path dir;

    private static ModConfig oneLine(ModConfig.WelcomeMode mode) {
        ModConfig config = new ModConfig();
        config.welcomeMode = mode;
        config.welcomeMessage = List.of("Docs: https://example.org");
        return config;
    }

    @Test
    void overlayShowsPerModeInConfiguredColoursWithWrappedLinkedLines() throws Exception {
        ModConfig config = new ModConfig();
        // Twenty words make 99 characters, or 594 px at 6 px each, too wide for the panel, so they
        // wrap.
        String words = String.join(" ", Collections.nCopies(20, "word"));
        config.welcomeMessage = List.of("Read https://example.org/rules first", words);
        config.welcomeHeader = "Hello there";
        config.welcomePanelColor = "#FF112233";
        // bad cannot be parsed, and the header is expected in #FFF2F4FF; #445566 gains an opaque
        // FF alpha.
        config.welcomeTextColor = "bad";
        config.welcomeSubtleTextColor = "#445566";
        Game game = new Game(dir).config(config);

        Game.Output out = game.run("render", "key enter", "render");

        List<String> shown = out.frame(0);
        assertTrue(shown.contains("fill 0 0 854 480 #92000000"));
        assertTrue(shown.stream().anyMatch(line -> line.startsWith("fill ") && line.endsWith(" #FF112233")));
        assertTrue(shown.stream().anyMatch(line -> line.matches("text \\d+ \\d+ #FFF2F4FF Hello there")));
        assertTrue(shown.stream().anyMatch(line -> line.endsWith(" #FF445566 Read <u>https://example.org/rules</u> first")));
        // Splits at the space before the last five words: the first fifteen, 74 characters or 444
        // px, fit on one line, and the other five go on the next.
        String[] wrapped = words.split(" (?=word word word word word$)");
        assertTrue(shown.stream().anyMatch(line -> line.endsWith(" #FF445566 " + wrapped[0])), wrapped[0]);
        assertTrue(shown.stream().anyMatch(line -> line.endsWith(" #FF445566 " + wrapped[1])));
        assertFalse(out.frame(1).contains(ATTRIBUTION));
        assertTrue(game.config().welcomeShownOnce);

        // The default mode has now been shown once, so a second run draws nothing, and NEVER draws
        // nothing either.
        assertFalse(game.run("render").has(ATTRIBUTION));
        config.welcomeMode = ModConfig.WelcomeMode.NEVER;
        assertFalse(game.config(config).run("render").has(ATTRIBUTION));
    }

    @Test
    void overlayTakesClicksAndItsKeysAndPassesOtherKeys() throws Exception {
        Game game = new Game(dir).config(oneLine(ModConfig.WelcomeMode.ONCE));

        // While the overlay is up, the Singleplayer and Mods clicks are taken by it. Renders with
        // the mouse on Continue, on the link and at 10 10 test the cursor. Then the link opens and
        // Continue closes the overlay, so the last Singleplayer click reaches the title screen.
        Game.Output out = game.run("render", SINGLEPLAYER, MODS, "key a", "render " + CONTINUE, "render " + LINK,
                "render 10 10", "click " + LINK, "click " + CONTINUE, "render", SINGLEPLAYER);

        assertTrue(out.frame(1).contains(ATTRIBUTION));
        assertTrue(out.frame(1).contains("cursor pointing_hand"));
        assertTrue(out.frame(2).contains("cursor pointing_hand"));
        assertFalse(out.frame(3).contains("cursor pointing_hand"));
        assertTrue(out.has("open https://example.org"));
        assertFalse(out.frame(4).contains(ATTRIBUTION));
        // A single press shows that the first Singleplayer click, made while the overlay was up,
        // was taken by it.
        assertEquals(1, Collections.frequency(out.lines(), "pressed Singleplayer"));
        assertFalse(out.has("screen ConfigScreen"));
        assertTrue(game.config().welcomeShownOnce);
    }

    @Test
    void escapeClosesAndNeverShowAgainSavesNever() throws Exception {
        ModConfig config = oneLine(ModConfig.WelcomeMode.EVERY_LAUNCH);
        // Every launch shows the overlay even after it has been shown once.
        config.welcomeShownOnce = true;
        Game game = new Game(dir).config(config);

        Game.Output out = game.run("render", "key escape", "render");
        assertTrue(out.frame(0).contains(ATTRIBUTION));
        assertFalse(out.frame(1).contains(ATTRIBUTION));
        assertEquals(ModConfig.WelcomeMode.EVERY_LAUNCH, game.config().welcomeMode);

        assertFalse(game.run("render", NEVER_SHOW_AGAIN, "render").frame(1).contains(ATTRIBUTION));
        assertEquals(ModConfig.WelcomeMode.NEVER, game.config().welcomeMode);
    }

    @Test
    void fancyMenuDrawsTheOverlayOnceAndDropsItOnClose() throws Exception {
        Game game = new Game(dir).config(oneLine(ModConfig.WelcomeMode.EVERY_LAUNCH));
        Files.createDirectories(dir.resolve("mods"));
        // The fancymenu.jar system property names a jar that is copied into the game's mods folder
        // so the launcher finds FancyMenu.
        Files.copy(Path.of(System.getProperty("fancymenu.jar")), dir.resolve("mods/fancymenu.jar"));

        Game.Output out = game.run("render", "render", "click " + CONTINUE, "render");

        // FancyMenu's handler numbers overlays from 1 and prints a line before drawing each one.
        // One such line, one attribution and one dim fill mean the overlay is drawn once, not also
        // by the title screen.
        assertEquals(List.of("fancymenu overlay 1"), out.frame(1).stream().filter(line -> line.startsWith("fancymenu")).toList());
        assertEquals(1, Collections.frequency(out.frame(1), ATTRIBUTION));
        assertEquals(1, Collections.frequency(out.frame(1), "fill 0 0 854 480 #92000000"));
        assertFalse(out.frame(2).contains(ATTRIBUTION) || out.frame(2).contains("fancymenu overlay 1"));
        assertTrue(out.frame(2).stream().anyMatch(line -> line.endsWith(" Singleplayer")));
    }
}
