package net.minecraft;

import java.util.Map;

// Stand-in for the game's RegistryOps; the stand-in's codecs need no registries.
public class class_6903<T> {
    public static <T> class_6903<T> method_46632(class_2509 ops, Map<String, Object> registries) {
        return new class_6903<>();
    }
}
