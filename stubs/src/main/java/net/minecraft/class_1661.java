package net.minecraft;

// Stand-in for the game's PlayerInventory: 41 slots (36 main, 4 armour, 1 offhand).
public class class_1661 {
    private final class_2371<class_1799> slots = class_2371.method_10213(41, class_1799.field_8037);

    public int method_5439() {
        return slots.size();
    }

    public class_1799 method_5438(int slot) {
        return slots.get(slot);
    }

    public void method_5447(int slot, class_1799 stack) {
        slots.set(slot, stack);
    }

    // The stand-in has nothing to mark.
    public void method_5431() {
    }
}
