/*
 * Stand-in for the game's main class, started by the stand-in launcher. Runs the mods' main and client
 * entrypoints, opens the window and the title screen, fires CLIENT_STARTED, then runs one command a
 * line from standard input: render [X Y], click X Y, key NAME, type TEXT, tick [N], quit.
 */
package net.minecraft.client.main;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.client.event.lifecycle.v1.ClientLifecycleEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import org.lwjgl.glfw.GLFW;

public final class Main {
    private Main() {}

    public static void main(String[] args) throws IOException {
        Minecraft minecraft = new Minecraft();
        FabricLoader loader = FabricLoader.getInstance();
        loader.getEntrypoints("main", ModInitializer.class).forEach(ModInitializer::onInitialize);
        loader.getEntrypoints("client", ClientModInitializer.class).forEach(ClientModInitializer::onInitializeClient);
        minecraft.openWindow();
        minecraft.setScreen(new TitleScreen());
        ClientLifecycleEvents.CLIENT_STARTED.listeners().forEach(listener -> listener.onClientStarted(minecraft));

        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        // The game's client runs its own frame loop until it is stopped; this loop only reads
        // commands until end of input or a quit line, so nothing renders or ticks unless a command
        // asks for it.
        for (String line; (line = in.readLine()) != null && !line.trim().equals("quit"); ) {
            run(minecraft, line.trim());
        }
        minecraft.getWindow().close();
    }

    private static void run(Minecraft minecraft, String line) {
        String[] words = line.split("\\s+");
        Screen screen = minecraft.screen;
        switch (words[0]) {
            case "render" -> minecraft.render(new GuiGraphicsExtractor(Minecraft.GUI_WIDTH, Minecraft.GUI_HEIGHT),
                    words.length > 2 ? Integer.parseInt(words[1]) : -1, words.length > 2 ? Integer.parseInt(words[2]) : -1);
            case "click" -> {
                if (screen != null) screen.mouseClicked(new MouseButtonEvent(Double.parseDouble(words[1]),
                        Double.parseDouble(words[2]), GLFW.GLFW_MOUSE_BUTTON_LEFT), false);
            }
            case "key" -> {
                if (screen != null) screen.keyPressed(new KeyEvent(keyCode(words[1]), 0, 0));
            }
            case "type" -> {
                for (char c : line.substring(Math.min(line.length(), 5)).toCharArray()) {
                    if (minecraft.screen != null) minecraft.screen.charTyped(c);
                }
            }
            case "tick" -> {
                for (int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) minecraft.tick();
            }
            case "" -> { }
            default -> System.out.println("unknown command: " + line);
        }
    }

    private static int keyCode(String name) {
        return switch (name) {
            case "escape" -> GLFW.GLFW_KEY_ESCAPE;
            case "enter" -> GLFW.GLFW_KEY_ENTER;
            case "backspace" -> GLFW.GLFW_KEY_BACKSPACE;
            case "tab" -> GLFW.GLFW_KEY_TAB;
            default -> Character.toUpperCase(name.charAt(0));
        };
    }
}
