package net.fabricmc.api;

// Stand-in for the mod loader's API: the two sides.
public enum EnvType {
    CLIENT, SERVER
}
