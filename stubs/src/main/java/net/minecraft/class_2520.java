package net.minecraft;

import java.io.Serializable;

// Stand-in for the game's NbtElement: one value of stored data.
public interface class_2520 extends Serializable {
}
