/*
 * Loads the shared configuration on client start and passes it to the welcome controller, then
 * registers two callbacks. Once the client has started, the title and the optional icon are
 * applied a single time. After every client tick the title is applied again, so the window keeps
 * the configured title even after other code has set its own. The static config field is shared
 * with the Mod Menu integration and the config screen through config(), which loads the file
 * itself if it is asked before initialisation. reloadConfig rereads the file, hands the new config
 * to the welcome controller and applies the title and icon again.
 */
package com.mibevan.mcessentials.client;

import com.mibevan.mcessentials.ModpackCoreEssentials;
import com.mibevan.mcessentials.client.config.ModConfig;
import com.mibevan.mcessentials.client.welcome.WelcomeController;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;

import org.lwjgl.sdl.SDLPixels;
import org.lwjgl.sdl.SDLSurface;
import org.lwjgl.sdl.SDLVideo;
import org.lwjgl.sdl.SDL_Surface;

/** Client integration for the window title, the custom SDL icon and the optional welcome overlay. */
public final class ModpackCoreEssentialsClient implements ClientModInitializer {
    /**
     * Null until onInitializeClient or config() assigns it, which is why the apply methods check
     * it before touching the window.
     */
    private static ModConfig config;
    public static ModConfig getConfig() { return config; }

    public static void reloadConfig() {
        config = ModConfig.loadOrCreate();
        // The controller gets the new config, so the overlay and the file agree, and clears its
        // shown-this-launch flag, so the overlay may show again on the next title screen, still
        // subject to the mode.
        WelcomeController.initialise(config);
        ModpackCoreEssentials.LOGGER.info("[{}] Reloaded config.", ModpackCoreEssentials.MOD_NAME);
        applyWindowSettings();
    }

    @Override
    public void onInitializeClient() {
        config = ModConfig.loadOrCreate();
        ModpackCoreEssentials.LOGGER.info("[{}] Loaded config (title='{}', welcomeMode={}). v{}",
                ModpackCoreEssentials.MOD_NAME, config.windowTitle, config.welcomeMode,
                ModpackCoreEssentials.MOD_VERSION);
        WelcomeController.initialise(config);
        ClientLifecycleEvents.CLIENT_STARTED.register(client -> applyWindowSettings());
        // Runs every tick, so each title change made elsewhere is overwritten within one tick
        // while the configured title is non-blank.
        ClientTickEvents.END_CLIENT_TICK.register(client -> applyWindowTitle());
    }

    /**
     * Lazy fallback for callers that run before onInitializeClient; the first call creates and
     * saves the file if it is missing.
     */
    public static ModConfig config() {
        if (config == null) {
            config = ModConfig.loadOrCreate();
        }
        return config;
    }

    /**
     * Applies the configured title and the optional PNG window icon. The icon file
     * is read relative to the game directory, decoded through Java ImageIO,
     * converted to an RGBA byte surface and then handed to SDL.
     */
    public static void applyWindowSettings() {
        if (config == null) {
            return;
        }

        applyWindowTitle();
        applyCustomIcon(Minecraft.getInstance());
    }

    private static void applyWindowTitle() {
        if (config == null || config.windowTitle.isBlank()) {
            return;
        }
        Minecraft.getInstance().getWindow().setTitle(config.windowTitle);
    }

    private static void applyCustomIcon(Minecraft client) {
        if (!config.useCustomIcon || config.iconPath.isBlank()) {
            return;
        }
        try {
            Path icon = Path.of(config.iconPath);
            // A relative path such as "config/modpackcoreessentials/icon.png" becomes that path
            // under the game directory.
            if (!icon.isAbsolute()) {
                icon = FabricLoader.getInstance().getGameDir().resolve(icon);
            }
            if (!Files.isRegularFile(icon)) {
                ModpackCoreEssentials.LOGGER.warn("[{}] Custom icon not found at {}",
                        ModpackCoreEssentials.MOD_NAME, icon);
                return;
            }
            // ImageIO.read returns null when no installed reader recognises the file format, and
            // the icon is then skipped with a warning.
            BufferedImage image = ImageIO.read(icon.toFile());
            if (image == null) {
                ModpackCoreEssentials.LOGGER.warn("[{}] Could not decode icon image {}",
                        ModpackCoreEssentials.MOD_NAME, icon);
                return;
            }
            int width = image.getWidth();
            int height = image.getHeight();
            // Four bytes per pixel in a direct buffer that native SDL can read, so a 32x32 image
            // needs 4096 bytes.
            ByteBuffer pixels = ByteBuffer.allocateDirect(width * height * 4);
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    int argb = image.getRGB(x, y);
                    // Unpacks the ARGB int into R, G, B, A byte order; for example 0x80FF2000 is
                    // written as FF, 20, 00, 80.
                    pixels.put((byte) (argb >>> 16 & 0xff)).put((byte) (argb >>> 8 & 0xff));
                    pixels.put((byte) (argb & 0xff)).put((byte) (argb >>> 24 & 0xff));
                }
            }
            // Moves position back to 0 and limit to the bytes written, so the buffer is presented
            // from its start.
            pixels.flip();
            // ABGR8888 is SDL's name for the R, G, B, A byte layout written above.
            SDL_Surface surface = SDLSurface.SDL_CreateSurfaceFrom(
                    width,
                    height,
                    SDLPixels.SDL_PIXELFORMAT_ABGR8888,
                    pixels,
                    width * 4);
            if (surface == null) {
                return;
            }
            try {
                // A zero handle means there is no native window yet, so the call is skipped while
                // the surface is still freed.
                if (client.getWindow().handle() != 0L) {
                    SDLVideo.SDL_SetWindowIcon(client.getWindow().handle(), surface);
                    ModpackCoreEssentials.LOGGER.info("[{}] Applied custom window icon ({}x{}).",
                            ModpackCoreEssentials.MOD_NAME, width, height);
                }
            } finally {
                // Runs whether or not the icon was set, so the surface never outlives this method
                // once it has been created.
                SDLSurface.SDL_DestroySurface(surface);
            }
        } catch (IOException ioe) {
            ModpackCoreEssentials.LOGGER.error("[{}] Failed to apply custom window icon: {}",
                    ModpackCoreEssentials.MOD_NAME, ioe.getMessage());
        } catch (Throwable t) {
            ModpackCoreEssentials.LOGGER.error("[{}] Unexpected error applying custom window icon: {}",
                    ModpackCoreEssentials.MOD_NAME, t.toString());
        }
    }
}
