/*
 * Starts the client in a temporary game folder and checks start-up: both initializers run and an
 * outdated config title is replaced, the window title is set and set again after screen changes,
 * and a custom icon is applied or its failure logged. Each test hands a ModConfig to Game, drives
 * Game.run with text commands, and reads the log, titles and screens from the Output.
 */
package com.mibevan.mcessentials.client;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibevan.mcessentials.Game;
import com.mibevan.mcessentials.client.config.ModConfig;

import java.awt.image.BufferedImage;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ModpackCoreEssentialsClientTest {
    @TempDir
    Path dir;

    @Test
    void startRunsBothInitializersAndNormalisesTheConfig() throws Exception {
        ModConfig old = new ModConfig();
        // Minecraft counts as an outdated title, so loading swaps in the mod's title, keeps NEVER,
        // and writes the result back for game.config() to read.
        old.windowTitle = "Minecraft";
        old.welcomeMode = ModConfig.WelcomeMode.NEVER;
        Game game = new Game(dir).config(old);

        Game.Output out = game.run();

        assertTrue(out.log().contains("Common initializer loaded by Example Studio. v1.2.0"), out.log());
        assertTrue(out.log().contains("Loaded config (title='Modpack Core Essentials', welcomeMode=NEVER)"), out.log());
        assertTrue(out.has("screen TitleScreen"));
        assertEquals("Modpack Core Essentials", game.config().windowTitle);
        assertEquals(ModConfig.WelcomeMode.NEVER, game.config().welcomeMode);
    }

    @Test
    void titleIsSetAtStartPutBackAfterATickAndLeftAloneWhenBlank() throws Exception {
        ModConfig config = new ModConfig();
        config.welcomeMode = ModConfig.WelcomeMode.NEVER;
        Game game = new Game(dir).config(config);
        // The Mods button opens the editor and 280 80 is its title field; thirty backspaces clear
        // the 23-character title, and escape leaves the editor with the blank title kept.
        List<String> commands = new ArrayList<>(List.of("click 330 195", "tick", "click 280 80"));
        commands.addAll(Game.repeat("key backspace", 30));
        commands.addAll(List.of("key escape", "tick"));

        Game.Output out = game.run(commands);

        // Only changed titles are printed: Minecraft for the new window, the mod's title at start,
        // Minecraft when the editor opens, the mod's title after the tick, and Minecraft on
        // closing; the last tick adds none because a blank title is not applied.
        assertEquals(List.of("Minecraft", "Modpack Core Essentials", "Minecraft", "Modpack Core Essentials", "Minecraft"),
                out.titles());
        assertEquals("", game.config().windowTitle);
    }

    @Test
    void customIconIsAppliedOrItsFaultLogged() throws Exception {
        ModConfig config = new ModConfig();
        config.welcomeMode = ModConfig.WelcomeMode.NEVER;
        config.useCustomIcon = true;
        config.iconPath = "icon.png";
        Game game = new Game(dir).config(config);
        ImageIO.write(new BufferedImage(4, 3, BufferedImage.TYPE_INT_ARGB), "png", dir.resolve("icon.png").toFile());
        assertTrue(game.run().log().contains("Applied custom window icon (4x3)."));

        Files.writeString(dir.resolve("icon.png"), "not an image");
        String log = game.run().log();
        assertTrue(log.contains("Could not decode icon image " + dir.resolve("icon.png")), log);
        assertFalse(log.contains("Applied custom window icon"));

        Files.delete(dir.resolve("icon.png"));
        assertTrue(game.run().log().contains("Custom icon not found at " + dir.resolve("icon.png")));
    }
}
