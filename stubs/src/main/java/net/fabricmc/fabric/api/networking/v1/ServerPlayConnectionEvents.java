package net.fabricmc.fabric.api.networking.v1;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.class_3244;
import net.minecraft.server.MinecraftServer;

// Stand-in for the loader API's player connection events. The stand-in has no packet sender.
public final class ServerPlayConnectionEvents {
    public static final Event<Join> JOIN = new Event<>();
    public static final Event<Disconnect> DISCONNECT = new Event<>();

    public interface Join {
        void onJoin(class_3244 handler, Object sender, MinecraftServer server);
    }

    public interface Disconnect {
        void onDisconnect(class_3244 handler, MinecraftServer server);
    }
}
