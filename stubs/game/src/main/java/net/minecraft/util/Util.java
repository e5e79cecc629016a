/* Stand-in for the game's Util: the platform "opens" a URI by printing it. */
package net.minecraft.util;

import java.net.URI;

public final class Util {
    public enum OS {
        LINUX;

        public void openUri(URI uri) {
            System.out.println("open " + uri);
        }
    }

    private Util() {}

    public static OS getPlatform() {
        return OS.LINUX;
    }
}
