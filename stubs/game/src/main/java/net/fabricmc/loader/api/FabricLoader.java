/*
 * Stand-in for Fabric Loader's API: the game folder, its config folder, the loaded mods and their
 * entrypoints, as the stand-in launcher found them.
 */
package net.fabricmc.loader.api;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import standin.launch.Launcher;

public final class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();

    private FabricLoader() {}

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getGameDir() {
        return Launcher.gameDir;
    }

    public Path getConfigDir() {
        return getGameDir().resolve("config");
    }

    public boolean isModLoaded(String id) {
        return Launcher.MODS.stream().anyMatch(mod -> id.equals(mod.id()));
    }

    public <T> List<T> getEntrypoints(String key, Class<T> type) {
        List<T> entrypoints = new ArrayList<>();
        for (Launcher.Mod mod : Launcher.MODS) {
            if (mod.entrypoints() == null) continue;
            for (String name : mod.entrypoints().getOrDefault(key, List.of())) {
                try {
                    Class<?> entrypoint = Class.forName(name, true, FabricLoader.class.getClassLoader());
                    // A new instance is made on every call, whereas Fabric Loader creates each
                    // entrypoint once and returns that same object.
                    entrypoints.add(type.cast(entrypoint.getDeclaredConstructor().newInstance()));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException("Cannot create " + key + " entrypoint " + name, e);
                }
            }
        }
        return entrypoints;
    }
}
