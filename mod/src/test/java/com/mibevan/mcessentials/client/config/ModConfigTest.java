/*
 * Checks how ModConfig.loadOrCreate treats the file under the game folder. Outdated default values
 * are swapped for current ones and written back, while custom values stay. An empty file becomes
 * defaults, and a file that fails to parse is left in place and copied to config.json.bak on the
 * next save; parseColor is checked on its own.
 */
package com.mibevan.mcessentials.client.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import standin.launch.Launcher;

class ModConfigTest {
    @TempDir
    Path gameDir;

    @BeforeEach
    void useGameDir() {
        // Launcher.gameDir is the folder FabricLoader reports as the game folder, so setting it
        // before each test keeps ModConfig.path() inside this test's temporary folder.
        Launcher.gameDir = gameDir;
    }

    @Test
    void loadReplacesOutdatedValuesAndWritesThemBack() throws Exception {
        Files.createDirectories(ModConfig.path().getParent());
        Files.writeString(ModConfig.path(), """
                {"windowTitle": "Minecraft", "iconPath": "config/Modpack Core Essentials/icon.png",
                 "welcomeHeader": " ", "welcomeMode": null, "welcomeTextColor": "#123456",
                 "welcomeMessage": ["Welcome to the modpack!", "Please read the server rules before joining."]}
                """);
        // Each outdated value maps to a current one: the title Minecraft, the icon path with the
        // old folder name, a blank header, a null mode, and the old two-line default message. The
        // custom text colour is kept, and the missing button flags come out true.
        ModConfig config = ModConfig.loadOrCreate();

        assertEquals("Modpack Core Essentials", config.windowTitle);
        assertEquals("config/modpackcoreessentials/icon.png", config.iconPath);
        assertEquals("Welcome", config.welcomeHeader);
        assertEquals(ModConfig.WelcomeMode.ONCE, config.welcomeMode);
        assertEquals(List.of("Welcome to the Modpack!", "Change this message in Config/modpackcoreessentials/config.json"),
                config.welcomeMessage);
        assertEquals("#123456", config.welcomeTextColor);
        assertTrue(config.showDiscordButton && config.showWikiButton);
        String written = Files.readString(ModConfig.path());
        assertTrue(written.contains("\"windowTitle\": \"Modpack Core Essentials\"") && written.contains("\"welcomeMode\": \"ONCE\""),
                written);
    }

    @Test
    void loadKeepsOtherMessagesAndTitles() throws Exception {
        Files.createDirectories(ModConfig.path().getParent());
        // Only the first line of the old default message is present, so it no longer matches that
        // default and is kept as written.
        Files.writeString(ModConfig.path(), "{\"windowTitle\": \"My Pack\", \"welcomeMessage\": [\"Welcome to the modpack!\"]}");
        ModConfig config = ModConfig.loadOrCreate();

        assertEquals("My Pack", config.windowTitle);
        assertEquals(List.of("Welcome to the modpack!"), config.welcomeMessage);
    }

    @Test
    void emptyFileGetsDefaultsAndBrokenFileIsKept() throws Exception {
        Files.createDirectories(ModConfig.path().getParent());
        Files.writeString(ModConfig.path(), "");
        assertEquals(ModConfig.WelcomeMode.ONCE, ModConfig.loadOrCreate().welcomeMode);
        assertTrue(Files.readString(ModConfig.path()).contains("\"welcomeOverlayDimColor\": \"#92000000\""));

        // The double comma makes this text unparseable, so loading falls back to defaults and must
        // not overwrite the file.
        String broken = "{\"windowTitle\": \"My Pack\", \"welcomeMode\": \"NEVER\",, }";
        Files.writeString(ModConfig.path(), broken);
        ModConfig config = ModConfig.loadOrCreate();

        assertEquals("Modpack Core Essentials", config.windowTitle);
        assertEquals(broken, Files.readString(ModConfig.path()));
        config.save();
        assertEquals(broken, Files.readString(ModConfig.path().resolveSibling("config.json.bak")));
    }

    @Test
    void parseColorReadsHexWithOrWithoutAlphaAndFallsBack() {
        // Six hex digits get an opaque FF alpha in front, and eight digits keep their own alpha.
        // Surrounding spaces and a # or 0x prefix are accepted. Five digits, non-hex digits or
        // null give the fallback.
        assertEquals(0xFF1A2B3C, ModConfig.parseColor("#1A2B3C", 7));
        assertEquals(0x92000000, ModConfig.parseColor(" 0x92000000 ", 7));
        assertEquals(0xEE171A25, ModConfig.parseColor("EE171A25", 7));
        assertEquals(7, ModConfig.parseColor("#12345", 7));
        assertEquals(7, ModConfig.parseColor("#GG000000", 7));
        assertEquals(7, ModConfig.parseColor(null, 7));
    }
}
