/*
 * Starts a launcher class from the test class path in a new JVM on one game folder, writes the
 * commands to its standard input one per line, and returns its standard output as lines together
 * with the stderr log file. The config helpers write and read config.json under that folder with
 * Gson, so a test can set a config before run and check what was saved afterwards;
 * clientEntrypoint likewise puts a jar in mods before run.
 */
package com.mibevan.mcessentials;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.mibevan.mcessentials.client.config.ModConfig;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

/** Runs the stand-in game with the mod in its own JVM on one game folder, one command a line. */
public final class Game {
    public final Path dir;

    public Game(Path dir) {
        this.dir = dir;
    }

    /** What the game printed, and its log. */
    public record Output(List<String> lines, String log) {
        public boolean has(String line) {
            return lines.contains(line);
        }

        /** The screen shown last. */
        public String lastScreen() {
            // reduce((a, b) -> b) keeps the last matching line, and an empty string comes back
            // when no screen line was printed.
            return lines.stream().filter(line -> line.startsWith("screen ")).reduce((a, b) -> b).orElse("");
        }

        /** The lines that the render numbered from 0 printed. */
        public List<String> frame(int index) {
            List<Integer> starts = new ArrayList<>();
            for (int i = 0; i < lines.size(); i++) if (lines.get(i).startsWith("render ")) starts.add(i);
            starts.add(lines.size());
            return lines.subList(starts.get(index), starts.get(index + 1));
        }

        public List<String> titles() {
            // substring(6) strips the six-character "title " prefix.
            return lines.stream().filter(line -> line.startsWith("title ")).map(line -> line.substring(6)).toList();
        }
    }

    public Path configFile() {
        return dir.resolve("config/modpackcoreessentials/config.json");
    }

    public Game config(ModConfig config) throws IOException {
        Files.createDirectories(configFile().getParent());
        Files.writeString(configFile(), new Gson().toJson(config));
        return this;
    }

    public ModConfig config() throws IOException {
        return new Gson().fromJson(Files.readString(configFile()), ModConfig.class);
    }

    /** Installs a mod jar holding only a fabric.mod.json whose client entrypoint is the given class. */
    public Game clientEntrypoint(String className) throws IOException {
        Files.createDirectories(dir.resolve("mods"));
        try (JarOutputStream jar = new JarOutputStream(Files.newOutputStream(dir.resolve("mods/caller.jar")))) {
            jar.putNextEntry(new ZipEntry("fabric.mod.json"));
            jar.write(("{\"id\": \"caller\", \"entrypoints\": {\"client\": [\"" + className + "\"]}}")
                    .getBytes(StandardCharsets.UTF_8));
        }
        return this;
    }

    public static List<String> repeat(String command, int times) {
        return Collections.nCopies(times, command);
    }

    public Output run(String... commands) throws Exception {
        return run(List.of(commands));
    }

    public Output run(List<String> commands) throws Exception {
        // The surefire class path is used when that property is set, otherwise this JVM's own
        // class path.
        String classPath = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
        Path log = dir.resolve("game.log");
        Process game = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(),
                "-cp", classPath, "standin.launch.Launcher", dir.toString())
                .redirectError(log.toFile()).start();
        try (OutputStream in = game.getOutputStream()) {
            // The trailing newline ends the last command, and closing the stream gives the game
            // end of input.
            in.write(String.join("\n", commands).concat("\n").getBytes(StandardCharsets.UTF_8));
        }
        // All output is read before waitFor, so the child cannot block on a full pipe.
        String out = new String(game.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertTrue(game.waitFor(60, TimeUnit.SECONDS), "the game did not end");
        // A nonzero exit fails the test with the output and log as its message.
        assertEquals(0, game.exitValue(), () -> out + readLog(log));
        return new Output(out.lines().toList(), readLog(log));
    }

    private static String readLog(Path log) {
        try {
            return Files.readString(log);
        } catch (IOException e) {
            return e.toString();
        }
    }
}
