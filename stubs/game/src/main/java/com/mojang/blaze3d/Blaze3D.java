/* Stand-in for the game's Blaze3D helpers: opening a URI goes to the platform. */
package com.mojang.blaze3d;

import java.net.URI;

import net.minecraft.util.Util;

public final class Blaze3D {
    private Blaze3D() {}

    public static void openUri(URI uri) {
        Util.getPlatform().openUri(uri);
    }
}
