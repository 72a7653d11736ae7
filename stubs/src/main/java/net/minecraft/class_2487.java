package net.minecraft;

import java.util.HashMap;
import java.util.Optional;

// Stand-in for the game's NbtCompound: named values. A codec here is the class of the value kept.
public class class_2487 implements class_2520 {
    private final HashMap<String, Object> values = new HashMap<>();

    public int method_68083(String key, int fallback) {
        return values.get(key) instanceof Integer value ? value : fallback;
    }

    public class_2499 method_68569(String key) {
        return values.get(key) instanceof class_2499 list ? list : new class_2499();
    }

    public <T> Optional<T> method_67492(String key, Class<T> codec, class_6903<?> ops) {
        return Optional.ofNullable(values.get(key)).filter(codec::isInstance).map(codec::cast);
    }

    public void method_10569(String key, int value) {
        values.put(key, value);
    }

    /**
     * The codec and ops are ignored and the value itself is kept; the game encodes it to NBT
     * through the codec.
     */
    public <T> void method_67493(String key, Class<T> codec, class_6903<?> ops, T value) {
        values.put(key, value);
    }

    public void method_10566(String key, class_2520 element) {
        values.put(key, element);
    }
}
