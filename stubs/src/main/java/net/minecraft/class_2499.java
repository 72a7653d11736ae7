package net.minecraft;

import java.util.ArrayList;

// Stand-in for the game's NbtList.
public class class_2499 extends ArrayList<class_2520> implements class_2520 {
}
