/*
 * Stand-in for FancyMenu's screen overlay handler: holds overlays by id and draws them after the
 * current screen has drawn (see MinecraftMixin), each after a line that names its id.
 */
package de.keksuccino.fancymenu.util.rendering.ui.screen;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;

public final class ScreenOverlayHandler {
    public static final ScreenOverlayHandler INSTANCE = new ScreenOverlayHandler();

    private final Map<Long, Renderable> overlays = new LinkedHashMap<>();
    private long lastId;

    private ScreenOverlayHandler() {}

    public long addOverlay(Renderable overlay) {
        overlays.put(++lastId, overlay);
        return lastId;
    }

    /** The two flags are accepted as callers pass them; this stand-in has no use for them. */
    public void removeOverlay(long id, boolean first, boolean second) {
        overlays.remove(id);
    }

    public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        for (Map.Entry<Long, Renderable> overlay : List.copyOf(overlays.entrySet())) {
            System.out.println("fancymenu overlay " + overlay.getKey());
            overlay.getValue().extractRenderState(graphics, mouseX, mouseY, 0.0F);
        }
    }
}
