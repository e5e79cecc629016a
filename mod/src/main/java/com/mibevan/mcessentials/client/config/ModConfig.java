/*
 * Holds every user setting as public fields that Gson writes to and reads from config.json under
 * the config directory. loadOrCreate reads the file, fills missing or outdated values through
 * normalise, and writes the result back, so the file on disk always matches what the game uses.
 * When the file is absent or empty, a fresh default instance is written in its place; an unreadable
 * file is left as it is, with a copy in config.json.bak that later saves do not touch.
 * parseColor turns the stored hex colour strings into ARGB ints, with a fallback for bad input.
 */
package com.mibevan.mcessentials.client.config;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mibevan.mcessentials.ModpackCoreEssentials;

import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import net.fabricmc.loader.api.FabricLoader;

/** JSON settings stored in the config directory. */
public final class ModConfig {
    /**
     * Pretty printing keeps the written file readable for hand editing of the colour fields.
     */
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();
    private static final String DEFAULT_WINDOW_TITLE = "Modpack Core Essentials";
    private static final String DEFAULT_ICON_PATH = "config/modpackcoreessentials/icon.png";
    private static final String DEFAULT_HEADER = "Welcome";
    private static final List<String> DEFAULT_WELCOME_MESSAGE = List.of(
            "Welcome to the Modpack!",
            "Change this message in Config/modpackcoreessentials/config.json"
    );
    /**
     * Compared with List.equals, so only an exact match in content and order is replaced by the
     * current default message.
     */
    private static final List<List<String>> LEGACY_WELCOME_MESSAGES = List.of(
            List.of("Welcome to the modpack!", "Please read the server rules before joining."),
            List.of("Welcome to Modpack Core Essentials!", "Change this message in config/modpackcoreessentials/config.json"),
            List.of("Welcome to the Modpack!", "Change this message in Config/Modpack Core Essentials/custom_window.json")
    );

    public enum WelcomeMode {
        NEVER, ONCE, EVERY_LAUNCH;

        /** The mode after this one: NEVER, ONCE, EVERY_LAUNCH, then NEVER again. */
        public WelcomeMode next() {
            return values()[(ordinal() + 1) % values().length];
        }
    }

    /** Window title. Blank leaves the title untouched. */
    public String windowTitle = DEFAULT_WINDOW_TITLE;
    /** Opt-in PNG icon replacement. */
    public boolean useCustomIcon = false;
    /** Absolute or relative path; relative paths resolve against the game directory. */
    public String iconPath = DEFAULT_ICON_PATH;
    /** Welcome message lines. The editor joins and splits them on '|'. */
    public List<String> welcomeMessage = new ArrayList<>(DEFAULT_WELCOME_MESSAGE);
    /** When the welcome screen is shown. */
    public WelcomeMode welcomeMode = WelcomeMode.ONCE;
    /** Tracks whether the one-time welcome screen has been shown. */
    public boolean welcomeShownOnce = false;
    public boolean showWelcomeHeader = true;
    public String welcomeHeader = DEFAULT_HEADER;
    /** Quick link buttons of the welcome screen; a config without them shows both. */
    public boolean showDiscordButton = true;
    public boolean showWikiButton = true;
    public String discordUrl = "";
    public String wikiUrl = "";

    // Hex colours: #AARRGGBB or #RRGGBB (alpha defaults to FF).
    public String welcomeOverlayDimColor = "#92000000";
    public String welcomePanelColor = "#EE171A25";
    public String welcomePanelBorderColor = "#FF6978A8";
    public String welcomeTextColor = "#FFF2F4FF";
    public String welcomeSubtleTextColor = "#FFB8C1E0";
    public String welcomeButtonColor = "#FF3C538B";
    public String welcomeButtonHoverColor = "#FF5270B4";
    public String welcomeNeverShowColor = "#9A252938";
    public String welcomeNeverShowHoverColor = "#D13C4560";

    public static Path path() {
        return FabricLoader.getInstance().getConfigDir().resolve("modpackcoreessentials").resolve("config.json");
    }

    public static ModConfig loadOrCreate() {
        Path path = path();
        try {
            // Creating the folder first means the save calls below can always open the file for
            // writing.
            Files.createDirectories(path.getParent());
            if (Files.isRegularFile(path)) {
                try (Reader reader = Files.newBufferedReader(path, StandardCharsets.UTF_8)) {
                    // Gson builds the object with the no-argument constructor, so fields missing
                    // from the JSON keep their initial defaults; an empty file yields null.
                    ModConfig loaded = GSON.fromJson(reader, ModConfig.class);
                    if (loaded != null) {
                        loaded.normalise();
                        // Writing back right away persists the normalised values and adds any
                        // fields the file did not yet contain.
                        loaded.save();
                        return loaded;
                    }
                }
            }
        } catch (Exception e) {
            // Unreadable config falls back to defaults without being overwritten; the copy keeps the
            // hand edits when these defaults are saved later.
            ModpackCoreEssentials.LOGGER.warn("[{}] Could not read {}, using defaults: {}",
                    ModpackCoreEssentials.MOD_NAME, path, e.toString());
            try {
                Files.copy(path, path.resolveSibling("config.json.bak"), StandardCopyOption.REPLACE_EXISTING);
            } catch (Exception ignored) {
                // No file to copy, or it cannot be read either.
            }
            return new ModConfig();
        }
        // Reached when the file is missing or empty, and then the defaults are written.
        ModConfig defaults = new ModConfig();
        defaults.save();
        return defaults;
    }

    /**
     * All failures are swallowed, so the in-memory settings stay in use even when the disk write
     * does not succeed.
     */
    public void save() {
        Path path = path();
        try {
            Files.createDirectories(path.getParent());
            try (Writer writer = Files.newBufferedWriter(path, StandardCharsets.UTF_8)) {
                GSON.toJson(this, writer);
            }
        } catch (Exception ignored) {
            // Write failures are ignored.
        }
    }

    /**
     * Accepts an optional "#" or case-insensitive "0x" prefix; six digits gain an opaque FF alpha,
     * so "#1A2B3C" becomes 0xFF1A2B3C, and any other length returns the fallback.
     */
    public static int parseColor(String value, int fallback) {
        if (value == null) return fallback;
        String hex = value.trim();
        if (hex.startsWith("#")) hex = hex.substring(1);
        else if (hex.regionMatches(true, 0, "0x", 0, 2)) hex = hex.substring(2);
        if (hex.length() == 6) hex = "FF" + hex;
        if (hex.length() != 8 || !hex.matches("[0-9a-fA-F]{8}")) return fallback;
        try {
            // Parsed as a long because eight hex digits with the top bit set, such as 92000000,
            // overflow a signed int, and the cast keeps the same 32 bits as a negative ARGB value.
            return (int) Long.parseLong(hex, 16);
        } catch (NumberFormatException ignored) {
            return fallback;
        }
    }

    /**
     * Repairs values after a load: null fields left by partial JSON, and specific old default
     * strings, are replaced with the current defaults.
     */
    private void normalise() {
        if (welcomeMode == null) welcomeMode = WelcomeMode.ONCE;
        if (welcomeMessage == null || welcomeMessage.isEmpty() || LEGACY_WELCOME_MESSAGES.contains(welcomeMessage)) {
            welcomeMessage = new ArrayList<>(DEFAULT_WELCOME_MESSAGE);
        }
        // A blank title is kept, as it leaves the window title untouched.
        if (windowTitle == null || windowTitle.equals("Minecraft")) {
            windowTitle = DEFAULT_WINDOW_TITLE;
        }
        // A blank icon path is kept as is; only null and this exact older path are reset.
        if (iconPath == null || iconPath.equals("config/Modpack Core Essentials/icon.png")) {
            iconPath = DEFAULT_ICON_PATH;
        }
        if (welcomeHeader == null || welcomeHeader.isBlank()) welcomeHeader = DEFAULT_HEADER;
    }
}
