package net.minecraft.server;

import java.nio.file.Path;
import java.util.Map;

import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_3222;
import net.minecraft.class_3244;
import net.minecraft.class_3324;
import net.minecraft.class_5218;

// Stand-in for the game's server: a world folder and its online players. It fires the loader API's
// events where the game would, when the console (Main) or a test drives it.
public class MinecraftServer {
    private final Path world;
    private final class_3324 playerManager = new class_3324();

    public MinecraftServer(Path world) {
        this.world = world;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    // The stand-in has no registries.
    public Map<String, Object> method_30611() {
        return Map.of();
    }

    public Path method_27050(class_5218 path) {
        return world;
    }

    public void start() {
        ServerLifecycleEvents.SERVER_STARTED.fire(listener -> listener.onServerStarted(this));
    }

    public void join(class_3222 player) {
        playerManager.method_14571().add(player);
        ServerPlayConnectionEvents.JOIN.fire(listener -> listener.onJoin(new class_3244(player), null, this));
    }

    public void leave(class_3222 player) {
        ServerPlayConnectionEvents.DISCONNECT.fire(listener -> listener.onDisconnect(new class_3244(player), this));
        playerManager.method_14571().remove(player);
    }

    public void tick() {
        ServerTickEvents.END_SERVER_TICK.fire(listener -> listener.onEndTick(this));
    }

    /**
     * Fires only BEFORE_SAVE, with flush and force false; the game also saves worlds and players
     * and then fires AFTER_SAVE.
     */
    public void save() {
        ServerLifecycleEvents.BEFORE_SAVE.fire(listener -> listener.onBeforeSave(this, false, false));
    }

    /**
     * Fires only SERVER_STOPPING; the game then saves, shuts down and fires SERVER_STOPPED.
     */
    public void stop() {
        ServerLifecycleEvents.SERVER_STOPPING.fire(listener -> listener.onServerStopping(this));
    }
}
