/*
 * Stand-in for the game window: a real, hidden SDL window on the X display (x11 driver). Prints
 * each new title.
 */
package com.mojang.blaze3d.platform;

import org.lwjgl.sdl.SDLError;
import org.lwjgl.sdl.SDLHints;
import org.lwjgl.sdl.SDLInit;
import org.lwjgl.sdl.SDLVideo;

public final class Window {
    private final long handle;
    private String title = "";

    public Window(String title, int width, int height) {
        SDLHints.SDL_SetHint(SDLHints.SDL_HINT_VIDEO_DRIVER, "x11");
        if (!SDLInit.SDL_Init(SDLInit.SDL_INIT_VIDEO)) {
            throw new IllegalStateException("SDL_Init failed: " + SDLError.SDL_GetError());
        }
        handle = SDLVideo.SDL_CreateWindow(title, width, height, SDLVideo.SDL_WINDOW_HIDDEN);
        if (handle == 0L) throw new IllegalStateException("SDL_CreateWindow failed: " + SDLError.SDL_GetError());
        setTitle(title);
    }

    public long handle() {
        return handle;
    }

    public void setTitle(String title) {
        if (title.equals(this.title)) return;
        this.title = title;
        SDLVideo.SDL_SetWindowTitle(handle, title);
        // Unlike the game's Window, this stub ignores a title equal to the current one and prints
        // each new title.
        System.out.println("title " + title);
    }

    public void close() {
        SDLVideo.SDL_DestroyWindow(handle);
        SDLInit.SDL_Quit();
    }
}
