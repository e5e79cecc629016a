/*
 * Stand-in for the game's EditBox: a text value up to a maximum length; typed characters are added
 * at the end and Backspace removes the last one. Drawing shows the value.
 */
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.Font;
import net.minecraft.client.input.KeyEvent;
import net.minecraft.client.input.MouseButtonEvent;
import net.minecraft.network.chat.Component;
import org.lwjgl.glfw.GLFW;

public class EditBox extends AbstractWidget {
    private String value = "";
    private int maxLength = 32;

    public EditBox(Font font, int x, int y, int width, int height, Component message) {
        super(x, y, width, height, message);
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public void setValue(String value) {
        this.value = value.length() > maxLength ? value.substring(0, maxLength) : value;
    }

    public String getValue() {
        return value;
    }

    @Override
    protected String label() {
        return value;
    }

    @Override
    public boolean mouseClicked(MouseButtonEvent click, boolean doubled) {
        return true;
    }

    @Override
    public boolean keyPressed(KeyEvent key) {
        if (key.key() != GLFW.GLFW_KEY_BACKSPACE || value.isEmpty()) return false;
        value = value.substring(0, value.length() - 1);
        return true;
    }

    @Override
    public boolean charTyped(char character) {
        setValue(value + character);
        return true;
    }
}
