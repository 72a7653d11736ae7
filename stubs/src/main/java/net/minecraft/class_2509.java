package net.minecraft;

// Stand-in for the game's NbtOps; the stand-in's compounds keep values as they are.
public final class class_2509 {
    public static final class_2509 field_11560 = new class_2509();
}
