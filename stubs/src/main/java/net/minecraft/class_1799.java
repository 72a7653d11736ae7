package net.minecraft;

import java.io.Serializable;

// Stand-in for the game's ItemStack: an item id and a count.
public class class_1799 implements Serializable {
    public static final class_1799 field_8037 = new class_1799("air", 0);
    // The stand-in's codec: a compound holds a stack as it is (see class_2487).
    public static final Class<class_1799> field_24671 = class_1799.class;

    public final String item;
    public final int count;

    public class_1799(String item, int count) {
        this.item = item;
        this.count = count;
    }

    public class_1799 method_7972() {
        return method_7960() ? field_8037 : new class_1799(item, count);
    }

    public boolean method_7960() {
        return count <= 0;
    }

    public static boolean method_7973(class_1799 a, class_1799 b) {
        // Item and count only; the game compares components too.
        return a.method_7960() ? b.method_7960() : a.count == b.count && a.item.equals(b.item);
    }

    @Override
    public String toString() {
        return count + " " + item;
    }
}
