package net.fabricmc.api;

// Stand-in for the mod loader's API: a mod's entrypoint on the client.
public interface ClientModInitializer {
    void onInitializeClient();
}
