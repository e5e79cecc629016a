/*
 * Checks WelcomeScreen and LegacyConfigScreen when another mod opens them. Each nested initializer
 * is registered as an extra client entrypoint and, once the client has started, puts one of the
 * screens over the title screen, which stays as its parent. Tests then click at screen coordinates
 * and check the drawn widgets, the opened links, the saved config and the screen returned to.
 */
package com.mibevan.mcessentials.client.screen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mibevan.mcessentials.Game;
import com.mibevan.mcessentials.client.ModpackCoreEssentialsClient;
import com.mibevan.mcessentials.client.config.ModConfig;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** WelcomeScreen and LegacyConfigScreen, opened over the title screen by another mod, as a caller would. */
class CallerOpenedScreensTest {
    /**
     * Must be public and static with a no-argument constructor, since FabricLoader.getEntrypoints
     * loads it by name and calls that constructor reflectively.
     */
    public static final class OpensWelcomeScreen implements ClientModInitializer {
        @Override
        public void onInitializeClient() {
            ClientLifecycleEvents.CLIENT_STARTED.register(client -> client.setScreen(
                    new WelcomeScreen(client.gui.screen(), ModpackCoreEssentialsClient.getConfig())));
        }
    }

    public static final class OpensLegacyConfigScreen implements ClientModInitializer {
        @Override
        public void onInitializeClient() {
            ClientLifecycleEvents.CLIENT_STARTED.register(client -> client.setScreen(
                    new LegacyConfigScreen(client.gui.screen(), ModpackCoreEssentialsClient.getConfig())));
        }
    }

    @TempDir
    Path dir;

    private static ModConfig config() {
        ModConfig config = new ModConfig();
        // NEVER keeps the title screen's own welcome overlay out of the way, and the Discord URL
        // gives that button a link to open.
        config.welcomeMode = ModConfig.WelcomeMode.NEVER;
        config.discordUrl = "https://discord.example/invite";
        return config;
    }

    private Game game(ModConfig config, Class<?> caller) throws Exception {
        // getName gives the binary name, with $ before the nested class name, which is the form
        // Class.forName accepts.
        return new Game(dir).config(config).clientEntrypoint(caller.getName());
    }

    private static List<String> opened(Game.Output out) {
        return out.lines().stream().filter(line -> line.startsWith("open ")).toList();
    }

    @Test
    void welcomeScreenShowsHeaderLinesAndSwitchedLinkButtons() throws Exception {
        // 433 322 falls inside the Wiki button (429 318, 88 by 20) and 340 322 inside the Discord
        // button (337 318). Only the Discord link appears in the opened list, and escape returns
        // to the title screen.
        Game.Output out = game(config(), OpensWelcomeScreen.class)
                .run("render", "click 433 322", "click 340 322", "key escape");

        // The two link buttons sit side by side under the 180-wide main button: 337 + 88 + a 4 px
        // gap gives 429. Each icon is drawn 6 px in and 2 px down from its button's corner.
        assertTrue(out.frame(0).containsAll(List.of("widget 337 290 180 22 Let's play!", "widget 337 318 88 20 Discord",
                "widget 429 318 88 20 Wiki", "text 376 194 #FFA050FF by Example Studio",
                "text 358 216 #FFDDDDDD Welcome to the Modpack!",
                "blit modpackcoreessentials:textures/gui/discord_icon.png 343 320 16 16",
                "blit modpackcoreessentials:textures/gui/wiki_icon.png 435 320 16 16")));
        assertEquals(List.of("open https://discord.example/invite"), opened(out));
        assertEquals("screen TitleScreen", out.lastScreen());

        ModConfig config = config();
        config.showWelcomeHeader = false;
        config.showDiscordButton = false;
        config.wikiUrl = "https://wiki.example";
        // With Discord hidden, the Wiki button is centred under the main one at 337 + (180 − 88) /
        // 2 = 383, so 386 322 hits it and 340 295 hits Let's play.
        out = game(config, OpensWelcomeScreen.class).run("render", "click 386 322", "click 340 295");

        // With the header off, the corner credit is 41 characters, or 246 px at 6 px each, so x
        // 602 puts its right edge 6 px inside the 854 px screen.
        assertTrue(out.frame(0).containsAll(List.of("widget 383 318 88 20 Wiki",
                "text 602 468 #FFBBBBBB Modpack Core Essentials by Example Studio")));
        assertFalse(out.frame(0).stream().anyMatch(line -> line.endsWith(" Discord") || line.contains("discord_icon")));
        assertEquals(List.of("open https://wiki.example"), opened(out));
        assertEquals("screen TitleScreen", out.lastScreen());
    }

    @Test
    void legacyConfigScreenSwitchesOpenLinksResetAndReload() throws Exception {
        ModConfig config = config();
        config.welcomeMode = ModConfig.WelcomeMode.ONCE;
        config.welcomeShownOnce = true;
        // Not a URL, so the Wiki link click is logged as Invalid URL instead of appearing in the
        // opened list.
        config.wikiUrl = "not a url";
        Game game = game(config, OpensLegacyConfigScreen.class);

        // The first five clicks flip the icon, mode, header, Discord and Wiki switches shown in
        // frame 0. Row 223 holds the Discord and Wiki link buttons, which still open with those
        // buttons switched off. Row 261 holds the reset and reload actions.
        Game.Output out = game.run("click 270 73", "click 270 103", "click 270 133", "click 270 163", "click 435 163",
                "render", "click 270 223", "click 435 223", "click 270 261", "click 435 261", "render");

        assertTrue(out.frame(0).containsAll(List.of("widget 267 70 155 20 Use custom icon: ON",
                "widget 267 100 320 20 Welcome screen: Every launch", "widget 267 130 320 20 Welcome header: OFF (corner)",
                "widget 267 160 155 20 Discord button: OFF", "widget 432 160 155 20 Wiki button: OFF")));
        assertEquals(List.of("open https://discord.example/invite"), opened(out));
        assertTrue(out.log().contains("Invalid URL: not a url"), out.log());
        ModConfig saved = game.config();
        assertTrue(saved.useCustomIcon && !saved.showWelcomeHeader && !saved.showDiscordButton && !saved.showWikiButton);
        assertEquals(ModConfig.WelcomeMode.EVERY_LAUNCH, saved.welcomeMode);
        assertFalse(saved.welcomeShownOnce);
        // Reload rereads the file: the client reapplies title and icon, and the title screen's
        // welcome overlay follows the reread mode.
        assertTrue(out.log().contains("Reloaded config.") && out.log().contains("Custom icon not found"), out.log());
        assertEquals(List.of("Minecraft", "Modpack Core Essentials", "Minecraft", "Modpack Core Essentials", "Minecraft"),
                out.titles());
        assertEquals("screen TitleScreen", out.lastScreen());
        assertTrue(out.frame(1).contains("text 8 6 #FFFFFFFF Modpack Core Essentials by Example Team"));
    }

    @Test
    void legacyConfigScreenSavesTextFieldsOnSaveAndNotOnCancel() throws Exception {
        Game game = game(config(), OpensLegacyConfigScreen.class);
        List<String> commands = new ArrayList<>(List.of("click 270 43"));
        commands.addAll(Game.repeat("key backspace", 30));
        commands.addAll(List.of("type Old Pack", "click 270 193"));
        commands.addAll(Game.repeat("key backspace", 100));
        commands.addAll(List.of("type A||B||", "click 270 289"));

        Game.Output out = game.run(commands);

        assertEquals("Old Pack", game.config().windowTitle);
        // A||B|| gives A, an empty line and B: the empty piece between the two bars is kept, and
        // the trailing ones are not.
        assertEquals(List.of("A", "", "B"), game.config().welcomeMessage);
        assertTrue(out.titles().contains("Old Pack"));
        assertEquals("screen TitleScreen", out.lastScreen());

        // The typed text starts with a space, so saving would give Old Pack more. Cancel at 435
        // 289 drops it and also leaves the Discord switch clicked at 270 163 on.
        out = game.run("click 270 43", "type  more", "click 270 163", "click 435 289");

        assertEquals("Old Pack", game.config().windowTitle);
        assertTrue(game.config().showDiscordButton);
        assertEquals("screen TitleScreen", out.lastScreen());
    }
}
