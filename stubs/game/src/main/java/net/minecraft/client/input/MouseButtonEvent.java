/* Stand-in for the game's MouseButtonEvent: position and GLFW button. */
package net.minecraft.client.input;

public record MouseButtonEvent(double x, double y, int button) {}
