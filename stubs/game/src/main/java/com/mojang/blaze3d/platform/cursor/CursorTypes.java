/* Stand-in for the game's cursor types: names only. */
package com.mojang.blaze3d.platform.cursor;

public final class CursorTypes {
    public static final String POINTING_HAND = "pointing_hand";

    private CursorTypes() {}
}
