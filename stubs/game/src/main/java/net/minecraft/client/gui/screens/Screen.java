/*
 * Stand-in for the game's Screen: holds its widgets, draws them, passes clicks, keys and typed
 * characters to them, and closes on Escape.
 */
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Renderable;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public abstract class Screen {
    protected final Component title;
    protected Minecraft minecraft;
    protected Font font;
    public int width;
    public int height;
    private final List<Renderable> renderables = new ArrayList<>();
    private final List<GuiEventListener> children = new ArrayList<>();
    private GuiEventListener focused;

    protected Screen(Component title) {
        this.title = title;
    }

    /** Called by Minecraft.setScreen: sets the size and builds the widgets anew. */
    public final void init(Minecraft minecraft, int width, int height) {
        this.minecraft = minecraft;
        this.font = minecraft.font;
        this.width = width;
        this.height = height;
        renderables.clear();
        children.clear();
        focused = null;
        init();
    }

    protected void init() {
    }

    protected <T extends GuiEventListener & Renderable> T addRenderableWidget(T widget) {
        renderables.add(widget);
        children.add(widget);
        return widget;
    }

    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        for (Renderable renderable : renderables) renderable.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        for (GuiEventListener child : List.copyOf(children)) {
            if (child.isMouseOver(click.x(), click.y()) && child.mouseClicked(click, doubled)) {
                // The game also calls setFocused on the newly focused child; here only the
                // screen's own record changes.
                focused = child;
                return true;
            }
        }
        return false;
    }

    public boolean keyPressed(KeyEvent key) {
        if (key.isEscape() && shouldCloseOnEsc()) {
            onClose();
            return true;
        }
        // Tab is handled before the focused widget sees the key, and Shift is not checked; in the
        // game the focused widget gets the key first, and Shift+Tab moves focus backwards.
        if (key.key() == GLFW.GLFW_KEY_TAB && !children.isEmpty()) {
            focused = children.get((children.indexOf(focused) + 1) % children.size());
            return true;
        }
        return focused != null && focused.keyPressed(key);
    }

    public boolean charTyped(char character) {
        return focused != null && focused.charTyped(character);
    }

    public boolean shouldCloseOnEsc() {
        return true;
    }

    public void onClose() {
        minecraft.setScreen(null);
    }
}
