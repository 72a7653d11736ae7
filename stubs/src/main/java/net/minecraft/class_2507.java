package net.minecraft;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;

// Stand-in for the game's NbtIo: writes a compound to a file by Java serialization and reads it back.
public final class class_2507 {
    public static class_2487 method_30613(Path path, class_2505 tracker) throws IOException {
        try (ObjectInputStream in = new ObjectInputStream(Files.newInputStream(path))) {
            return (class_2487) in.readObject();
        } catch (ClassNotFoundException | ClassCastException e) {
            throw new IOException("Not a compound: " + path, e);
        }
    }

    public static void method_30614(class_2487 compound, Path path) throws IOException {
        try (ObjectOutputStream out = new ObjectOutputStream(Files.newOutputStream(path))) {
            out.writeObject(compound);
        }
    }
}
