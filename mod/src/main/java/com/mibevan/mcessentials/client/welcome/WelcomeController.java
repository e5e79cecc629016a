/*
 * Holds the welcome overlay's lifecycle as static state shared by the title-screen hooks.
 * initialise must supply the config first; until then shouldShow always refuses. Title-screen init
 * creates the overlay once. It is then drawn either through the FancyMenu bridge or through
 * renderVanillaFallback, never both. Clicks and Escape or confirm keys are routed to it. dismiss
 * tears everything down and records the outcome in the config when needed.
 */
package com.mibevan.mcessentials.client.welcome;

import com.mibevan.mcessentials.client.config.ModConfig;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import org.lwjgl.glfw.GLFW;

public final class WelcomeController {
    private static ModConfig config;
    private static WelcomeOverlay overlay;
    /**
     * Null when install was not tried, FancyMenu was unavailable, or the overlay was removed. A
     * non-null value suppresses the vanilla fallback.
     */
    private static Long fancyOverlayId;
    /**
     * Stops the reflective install from repeating every frame for the same overlay. dismiss resets
     * it so a later overlay may try again.
     */
    private static boolean fancyInstallAttempted;
    /**
     * Static, so re-entering the title screen after a dismiss does not recreate the overlay during
     * this run.
     */
    private static boolean shownThisLaunch;

    private WelcomeController() {}

    /** Also clears the shown-this-launch flag, as a reloaded config asks. */
    public static void initialise(ModConfig modConfig) {
        config = modConfig;
        shownThisLaunch = false;
    }

    public static void onTitleScreenInitialised() {
        if (overlay == null && shouldShow()) {
            overlay = new WelcomeOverlay(config, WelcomeController::dismiss, WelcomeController::neverShowAgain);
        }
    }

    public static void renderVanillaFallback(GuiGraphicsExtractor context, int mouseX, int mouseY, float delta) {
        // Skip this fallback once the FancyMenu overlay was successfully installed.
        if (overlay != null && fancyOverlayId == null) overlay.extractRenderState(context, mouseX, mouseY, delta);
    }

    public static void installFancyMenuOverlay() {
        if (overlay == null || fancyInstallAttempted) return;
        fancyInstallAttempted = true;
        fancyOverlayId = FancyMenuBridge.install(overlay);
    }

    public static boolean handleScreenClick(MouseButtonEvent click) {
        // Any left click is consumed while an overlay exists, even if it hits neither a button nor
        // a link.
        if (overlay == null || click.button() != GLFW.GLFW_MOUSE_BUTTON_LEFT) return false;
        overlay.click(click.x(), click.y());
        return true;
    }

    public static boolean handleScreenKey(KeyEvent input) {
        if (overlay == null || !(Minecraft.getInstance().gui.screen() instanceof TitleScreen)) return false;
        // Do not swallow arbitrary keys: only escape and confirm dismiss the overlay.
        if (!input.isEscape() && !input.isConfirmation()) return false;
        dismiss();
        return true;
    }

    private static boolean shouldShow() {
        if (config == null || shownThisLaunch) return false;
        if (config.welcomeMode == ModConfig.WelcomeMode.NEVER) return false;
        // In ONCE mode it shows only while welcomeShownOnce is false. Every other mode except
        // NEVER shows on each launch.
        return config.welcomeMode != ModConfig.WelcomeMode.ONCE || !config.welcomeShownOnce;
    }

    private static void dismiss() {
        if (overlay == null) return;
        // Deactivating first stops drawing and input capture at once, even if the FancyMenu
        // removal below fails silently.
        overlay.deactivate();
        shownThisLaunch = true;
        if (config.welcomeMode == ModConfig.WelcomeMode.ONCE) {
            config.welcomeShownOnce = true;
            config.save();
        }
        if (fancyOverlayId != null) {
            FancyMenuBridge.remove(fancyOverlayId);
            fancyOverlayId = null;
        }
        fancyInstallAttempted = false;
        overlay = null;
    }

    private static void neverShowAgain() {
        if (config == null) return;
        config.welcomeMode = ModConfig.WelcomeMode.NEVER;
        config.welcomeShownOnce = true;
        config.save();
        // The mode is already NEVER here, so dismiss skips its ONCE save branch, and the config is
        // saved only once.
        dismiss();
    }
}
