/* Stand-in for the game's ChatFormatting: the two formats the mod uses. */
package net.minecraft;

public enum ChatFormatting {
    BOLD,
    ITALIC
}
