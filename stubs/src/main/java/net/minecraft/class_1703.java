package net.minecraft;

// Stand-in for the game's ScreenHandler; the stand-in has no client to send slots to.
public class class_1703 {
    public void method_7623() {
    }
}
