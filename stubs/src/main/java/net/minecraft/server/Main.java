package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.nio.file.Path;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import net.fabricmc.api.ModInitializer;
import net.minecraft.class_1799;
import net.minecraft.class_3222;

// Stand-in for the game's dedicated server and its mod loader: loads the mod from fabric.mod.json,
// then runs console commands from standard input, one a line.
public class Main {
    public static void main(String[] args) throws Exception {
        loadMods();
        MinecraftServer server = null;
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = console.readLine()) != null; ) {
            String[] words = line.trim().split("\\s+");
            switch (words[0]) {
                case "start" -> (server = new MinecraftServer(Path.of(words[1]))).start();
                case "join" -> {
                    class_1799[] stacks = new class_1799[(words.length - 2) / 2];
                    for (int i = 0; i < stacks.length; i++) {
                        stacks[i] = stack(words, 2 + 2 * i);
                    }
                    server.join(new class_3222(words[1], stacks));
                }
                case "set" -> player(server, words[1]).method_31548().method_5447(Integer.parseInt(words[2]), stack(words, 3));
                case "tick" -> server.tick();
                case "show" -> System.out.println(player(server, words[1]));
                case "leave" -> server.leave(player(server, words[1]));
                // The game's console command is save-all; here save only fires BEFORE_SAVE, and
                // nothing but the mod writes.
                case "save" -> server.save();
                case "stop" -> server.stop();
                default -> System.out.println("Unknown command: " + line);
            }
        }
    }

    // As the loader does on a dedicated server: creates each "main" entrypoint and initializes it.
    public static void loadMods() throws Exception {
        JsonElement mod = JsonParser.parseReader(new InputStreamReader(Main.class.getResourceAsStream("/fabric.mod.json")));
        // Each entry must be a plain class name string; Fabric also accepts objects with an
        // adapter and value, and Class::member references.
        for (JsonElement entrypoint : mod.getAsJsonObject().getAsJsonObject("entrypoints").getAsJsonArray("main")) {
            ((ModInitializer) Class.forName(entrypoint.getAsString()).getConstructor().newInstance()).onInitialize();
        }
    }

    private static class_1799 stack(String[] words, int at) {
        return new class_1799(words[at], Integer.parseInt(words[at + 1]));
    }

    private static class_3222 player(MinecraftServer server, String name) {
        return server.method_3760().method_14571().stream().filter(p -> p.name.equals(name)).findFirst().orElseThrow();
    }
}
