package net.minecraft;

// Stand-in for the game's WorldSavePath; the stand-in has only the world folder itself.
public final class class_5218 {
    public static final class_5218 field_24188 = new class_5218();
}
