package com.mibevan.mcessentials.client;

import com.mibevan.mcessentials.ModpackCoreEssentials;
import com.mibevan.mcessentials.client.config.ModConfig;
import com.mibevan.mcessentials.client.screen.WelcomeScreen;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.imageio.ImageIO;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.fabricmc.fabric.api.client.screen.v1.ScreenEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.TitleScreen;

import org.lwjgl.glfw.GLFW;
import org.lwjgl.glfw.GLFWImage;
import org.lwjgl.system.MemoryStack;

public class ModpackCoreEssentialsClient implements ClientModInitializer {

    /**
     * Holds the one shared ModConfig, assigned only here at startup and by reloadConfig.
     */
    private static ModConfig CONFIG;
    private static boolean welcomeShownThisLaunch = false;
    public static ModConfig getConfig() { return CONFIG; }

    public static void reloadConfig() {
        CONFIG = ModConfig.loadOrCreate();
        // Cleared so the welcome screen may show again on the next title screen, still subject to
        // the mode.
        welcomeShownThisLaunch = false;
        ModpackCoreEssentials.LOGGER.info("[{}] Reloaded config.", ModpackCoreEssentials.MOD_NAME);
        Minecraft mc = Minecraft.getInstance();
        if (mc != null) {
            applyWindowTitleStatic(mc);
            applyWindowIconStatic(mc);
        }
    }

    @Override
    public void onInitializeClient() {
        CONFIG = ModConfig.loadOrCreate();
        ModpackCoreEssentials.LOGGER.info("[{}] Loaded config (title='{}', welcomeMode={}). v{}",
                ModpackCoreEssentials.MOD_NAME, CONFIG.windowTitle, CONFIG.welcomeMode,
                ModpackCoreEssentials.MOD_VERSION);

        ClientLifecycleEvents.CLIENT_STARTED.register(mc -> {
            applyWindowTitleStatic(mc);
            applyWindowIconStatic(mc);
        });
        // Reapplied every tick, so a title set anywhere else is overwritten within one tick while
        // windowTitle is non-blank.
        ClientTickEvents.END_CLIENT_TICK.register(this::enforceWindowTitle);

        ScreenEvents.AFTER_INIT.register((mc, screen, scaledWidth, scaledHeight) -> {
            if (!(screen instanceof TitleScreen)) return;
            if (CONFIG == null || welcomeShownThisLaunch) return;

            var mode = CONFIG.welcomeMode != null ? CONFIG.welcomeMode : ModConfig.WelcomeMode.ONCE;
            if (mode == ModConfig.WelcomeMode.NEVER) return;
            if (mode == ModConfig.WelcomeMode.ONCE && CONFIG.welcomeShownOnce) return;

            // Flags are set and saved before switching screens. The welcome screen's parent is
            // this title screen, and when the title screen initialises again on return it must not
            // reopen the welcome screen.
            welcomeShownThisLaunch = true;
            CONFIG.welcomeShownOnce = true;
            CONFIG.save();

            mc.setScreen(new WelcomeScreen(screen, CONFIG));
        });
    }

    private void enforceWindowTitle(Minecraft mc) {
        if (CONFIG == null || mc.getWindow() == null) return;
        String title = CONFIG.windowTitle;
        if (title == null || title.isBlank()) return;
        mc.getWindow().setTitle(title);
    }

    private static void applyWindowTitleStatic(Minecraft mc) {
        if (CONFIG == null || mc.getWindow() == null) return;
        if (CONFIG.windowTitle != null && !CONFIG.windowTitle.isBlank()) {
            mc.getWindow().setTitle(CONFIG.windowTitle);
        }
    }

    private static void applyWindowIconStatic(Minecraft mc) {
        if (CONFIG == null || !CONFIG.useCustomIcon) return;

        // Any failure, including a null or malformed iconPath, is logged and swallowed so startup
        // carries on.
        try {
            Path path = Path.of(CONFIG.iconPath);
            // Relative paths resolve against the game directory, not the process working
            // directory.
            if (!path.isAbsolute()) path = FabricLoader.getInstance().getGameDir().resolve(CONFIG.iconPath);
            if (!Files.exists(path)) {
                ModpackCoreEssentials.LOGGER.warn("[{}] Custom icon not found at {}",
                        ModpackCoreEssentials.MOD_NAME, path);
                return;
            }

            BufferedImage img = ImageIO.read(path.toFile());
            if (img == null) {
                ModpackCoreEssentials.LOGGER.warn("[{}] Could not decode icon image {}",
                        ModpackCoreEssentials.MOD_NAME, path);
                return;
            }

            int w = img.getWidth();
            int h = img.getHeight();
            // Four bytes per pixel, so a 32x32 icon takes 4096 bytes. The buffer is direct so GLFW
            // can read it natively.
            ByteBuffer pixels = ByteBuffer.allocateDirect(w * h * 4);
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    int argb = img.getRGB(x, y);
                    // getRGB packs ARGB, but GLFW expects R, G, B, A bytes per pixel, with rows
                    // from top to bottom.
                    pixels.put((byte) ((argb >> 16) & 0xFF)); // R
                    pixels.put((byte) ((argb >> 8) & 0xFF));  // G
                    pixels.put((byte) (argb & 0xFF));         // B
                    pixels.put((byte) ((argb >> 24) & 0xFF)); // A
                }
            }
            // Rewinds to position 0 with the limit at the bytes written; without it the buffer has
            // no remaining pixels.
            pixels.flip();

            try (MemoryStack stack = MemoryStack.stackPush()) {
                // The image struct lives on the stack only until this block ends, so the icon must
                // be set inside it.
                GLFWImage.Buffer buffer = GLFWImage.malloc(1, stack);
                buffer.position(0);
                buffer.width(w).height(h).pixels(pixels);

                long windowHandle = mc.getWindow().handle();
                if (windowHandle != 0L) {
                    GLFW.glfwSetWindowIcon(windowHandle, buffer);
                    ModpackCoreEssentials.LOGGER.info("[{}] Applied custom window icon ({}x{}).",
                            ModpackCoreEssentials.MOD_NAME, w, h);
                }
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
