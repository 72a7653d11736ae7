package net.fabricmc.api;

// Stand-in for the mod loader's API: marks a class for one side only.
public @interface Environment {
    EnvType value();
}
