package net.minecraft;

import java.util.UUID;

// Stand-in for the game's ServerPlayerEntity: a named player with an inventory and its screens.
public class class_3222 {
    public final String name;
    public final class_1703 field_7498 = new class_1703();
    public class_1703 field_7512 = field_7498;
    private final class_1661 inventory = new class_1661();

    public class_3222(String name, class_1799... stacks) {
        this.name = name;
        for (int i = 0; i < stacks.length; i++) {
            inventory.method_5447(i, stacks[i]);
        }
    }

    /**
     * The UUID comes from a hash of the name, so one name always gives one UUID; the game takes it
     * from the player's profile.
     */
    public UUID method_5667() {
        return UUID.nameUUIDFromBytes(name.getBytes());
    }

    public class_1661 method_31548() {
        return inventory;
    }

    @Override
    public String toString() {
        StringBuilder line = new StringBuilder(name + ":");
        for (int i = 0; i < inventory.method_5439(); i++) {
            if (!inventory.method_5438(i).method_7960()) {
                line.append(' ').append(i).append('=').append(inventory.method_5438(i));
            }
        }
        return line.toString();
    }
}
