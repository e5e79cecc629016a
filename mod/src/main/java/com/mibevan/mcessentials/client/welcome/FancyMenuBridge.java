/*
 * Lets the welcome overlay be drawn by the optional FancyMenu overlay handler, reached only
 * through reflection so there is no compile-time dependency on it. install registers a Renderable
 * and returns the handler's ID for it. remove later passes that ID back. Both fetch the singleton
 * from its public static INSTANCE field, and reflective or linkage failures are absorbed, so
 * callers see only null or no effect.
 */
package com.mibevan.mcessentials.client.welcome;

import java.lang.reflect.Method;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.components.Renderable;

final class FancyMenuBridge {
    private static final String HANDLER =
            "de.keksuccino.fancymenu.util.rendering.ui.screen.ScreenOverlayHandler";

    private FancyMenuBridge() {}

    /**
     * @return an overlay ID FancyMenu can later remove, or null when FancyMenu is
     *         absent/unusable.
     */
    static Long install(Renderable renderable) {
        // Checking the loader first skips the class lookup when the mod is absent. Null tells the
        // caller to keep drawing through the vanilla fallback.
        if (!FabricLoader.getInstance().isModLoaded("fancymenu")) return null;
        try {
            Class<?> handlerClass = Class.forName(HANDLER);
            Object handler = handlerClass.getField("INSTANCE").get(null);
            Method addOverlay = handlerClass.getMethod("addOverlay", Renderable.class);
            return (Long) addOverlay.invoke(handler, renderable);
        } catch (ReflectiveOperationException | LinkageError e) {
            return null;
        }
    }

    static void remove(long overlayId) {
        try {
            Class<?> handlerClass = Class.forName(HANDLER);
            Object handler = handlerClass.getField("INSTANCE").get(null);
            Method removeOverlay = handlerClass.getMethod(
                    "removeOverlay", long.class, boolean.class, boolean.class);
            removeOverlay.invoke(handler, overlayId, true, true);
        } catch (ReflectiveOperationException | LinkageError ignored) {
            // FancyMenu may not be present or its API may differ; nothing to remove then.
        }
    }
}
