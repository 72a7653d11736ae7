package net.fabricmc.api;

// Stand-in for the mod loader's API: a mod's entrypoint on every side.
public interface ModInitializer {
    void onInitialize();
}
