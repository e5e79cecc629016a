/*
 * Stand-in for the game client: one instance, a window, the current screen, the font. Prints each
 * screen change and the start of each render and, like the game, sets its own window title again
 * whenever the screen changes.
 */
package net.minecraft.client;

import com.mojang.blaze3d.platform.Window;

import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientTickEvents;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;

public class Minecraft {
    public static final int GUI_WIDTH = 854;
    public static final int GUI_HEIGHT = 480;
    private static Minecraft instance;

    public final Gui gui = new Gui(this);
    public final Font font = new Font();
    public Screen screen;
    private Window window;

    public Minecraft() {
        instance = this;
    }

    public static Minecraft getInstance() {
        return instance;
    }

    public Window getWindow() {
        return window;
    }

    public void openWindow() {
        window = new Window("Minecraft", GUI_WIDTH, GUI_HEIGHT);
    }

    public void setScreen(Screen screen) {
        this.screen = screen;
        if (screen != null) screen.init(this, GUI_WIDTH, GUI_HEIGHT);
        System.out.println("screen " + (screen == null ? "none" : screen.getClass().getSimpleName()));
        if (window != null) window.setTitle("Minecraft");
    }

    public void setScreenAndShow(Screen screen) {
        setScreen(screen);
    }

    public void render(GuiGraphicsExtractor graphics, int mouseX, int mouseY) {
        System.out.println("render " + mouseX + " " + mouseY);
        if (screen != null) screen.extractRenderState(graphics, mouseX, mouseY, 0.0F);
    }

    public void tick() {
        ClientTickEvents.END_CLIENT_TICK.listeners().forEach(listener -> listener.onEndTick(this));
    }
}
