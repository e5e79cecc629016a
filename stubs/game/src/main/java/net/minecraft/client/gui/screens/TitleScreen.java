/*
 * Stand-in for the game's title screen: a Singleplayer button that prints that it was pressed, and
 * Mod Menu's Mods button, which opens the screen from the first modmenu entrypoint that gives one.
 * It declares extractRenderState and mouseClicked itself because mixins inject into them here.
 */
package net.minecraft.client.gui.screens;

import com.terraformersmc.modmenu.api.ModMenuApi;

import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.client.gui.GuiGraphicsExtractor;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;

public class TitleScreen extends Screen {
    public TitleScreen() {
        super(Component.literal("Title Screen"));
    }

    @Override
    protected void init() {
        int top = height / 4 + 48;
        addRenderableWidget(Button.builder(Component.literal("Singleplayer"),
                button -> System.out.println("pressed Singleplayer")).bounds(width / 2 - 100, top, 200, 20).build());
        addRenderableWidget(Button.builder(Component.literal("Mods"), button -> openModsScreen())
                .bounds(width / 2 - 100, top + 24, 200, 20).build());
    }

    private void openModsScreen() {
        for (ModMenuApi api : FabricLoader.getInstance().getEntrypoints("modmenu", ModMenuApi.class)) {
            Screen screen = api.getModConfigScreenFactory().create(this);
            if (screen != null) {
                minecraft.setScreen(screen);
                return;
            }
        }
    }

    @Override
    public void extractRenderState(GuiGraphicsExtractor graphics, int mouseX, int mouseY, float partialTick) {
        super.extractRenderState(graphics, mouseX, mouseY, partialTick);
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        return super.mouseClicked(click, doubled);
    }

    @Override
    public boolean shouldCloseOnEsc() {
        return false;
    }
}
