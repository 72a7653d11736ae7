/*
 * Checks the shared inventory kept by the loaded mod by driving the server through join, slot
 * edits, tick, leave, save, stop and restart. The first player to join a world gives the starting
 * stacks, and later players receive the same slots. Edits spread at the end of a tick, and the
 * inventory is stored in shared_inventory.dat in the world folder. Each assertion compares a
 * player's toString, which lists only non-empty slots as index=count item.
 */
package priletro.modid;

import static org.junit.jupiter.api.Assertions.*;

import java.io.*;
import java.nio.file.*;

import net.minecraft.*;
import net.minecraft.server.*;
import org.junit.jupiter.api.*;
import org.junit.jupiter.api.io.TempDir;

// The mod is loaded once, as the loader does; each test starts a server on a new world.
class Shared_inventoryTest {
    /**
     * A fresh empty folder for each test, used as the world folder where the mod's save file
     * appears.
     */
    @TempDir
    Path world;
    MinecraftServer server;

    /**
     * Static and run once because the events are static and Event.register appends, so loading
     * again would register every listener twice.
     */
    @BeforeAll
    static void loadMod() throws Exception {
        Main.loadMods();
    }

    @BeforeEach
    void start() {
        (server = new MinecraftServer(world)).start();
    }

    /**
     * The stacks fill slots 0, 1 and so on. JOIN has fired by the time this returns, so the mod
     * has already handled the player.
     */
    class_3222 join(String name, class_1799... stacks) {
        class_3222 player = new class_3222(name, stacks);
        server.join(player);
        return player;
    }

    /**
     * Writes a one-item stack straight into a slot, as a player's edit would.
     */
    static void set(class_3222 player, int slot, String item) {
        player.method_31548().method_5447(slot, new class_1799(item, 1));
    }

    Path saveFile() {
        return world.resolve("shared_inventory.dat");
    }

    @Test
    void firstJoinOnNewWorldSharesThatPlayersStacksAndSaves() {
        assertEquals("alice: 0=3 diamond", join("alice", new class_1799("diamond", 3)).toString());
        assertTrue(Files.exists(saveFile()));
    }

    @Test
    void laterJoinReceivesSharedInventory() {
        join("alice", new class_1799("diamond", 3));
        assertEquals("bob: 0=3 diamond", join("bob", new class_1799("dirt", 9)).toString());
    }

    @Test
    void editReachesEveryoneAfterNextTick() {
        class_3222 alice = join("alice", new class_1799("diamond", 3));
        set(join("bob"), 4, "apple");
        server.tick();
        assertEquals("alice: 0=3 diamond 4=1 apple", alice.toString());
    }

    @Test
    void leftEditIsSavedAndNextStartGivesItToJoiningPlayer() {
        class_3222 alice = join("alice");
        class_3222 bob = join("bob");
        set(bob, 1, "stick");
        server.leave(bob);
        assertEquals("alice: 1=1 stick", alice.toString());
        server.stop();
        start();
        assertEquals("carol: 1=1 stick", join("carol").toString());
    }

    @Test
    void saveAndStopWriteOnlyWhenChanged() throws Exception {
        class_3222 alice = join("alice");
        // Removing the file written on the first join lets the next save show whether it writes;
        // nothing has changed since, so it must not.
        Files.delete(saveFile());
        server.save();
        assertFalse(Files.exists(saveFile()));
        set(alice, 0, "apple");
        server.tick();
        server.save();
        assertTrue(Files.exists(saveFile()));
        Files.delete(saveFile());
        set(alice, 0, "stick");
        server.tick();
        server.stop();
        assertTrue(Files.exists(saveFile()));
    }

    @Test
    void sameTickEditsFirstInPlayerListWins() {
        class_3222 alice = join("alice");
        class_3222 bob = join("bob");
        set(alice, 0, "apple");
        set(bob, 0, "stick");
        server.tick();
        assertEquals("bob: 0=1 apple", bob.toString());
    }

    @Test
    void saveBeforeAnyJoinWritesNothing() {
        server.save();
        server.stop();
        assertFalse(Files.exists(saveFile()));
    }

    /**
     * Size 20 is raised to 36 slots, so slot 35 is kept, slot 36 is out of range, and the entry
     * with no Slot is dropped; bob's dirt is replaced.
     */
    @Test
    void loadGivesAtLeast36SlotsAndDropsMissingOrOutOfRangeSlots() throws Exception {
        class_2487 root = new class_2487();
        class_2499 items = new class_2499();
        root.method_10569("Size", 20);
        for (int slot : new int[] {35, 36, -1}) {
            class_2487 entry = new class_2487();
            if (slot >= 0) {
                entry.method_10569("Slot", slot);
            }
            entry.method_67493("Stack", class_1799.field_24671, null, new class_1799("apple", 1));
            items.add(entry);
        }
        root.method_10566("Items", items);
        class_2507.method_30614(root, saveFile());
        // The server from BeforeEach already started once with no file; this second start makes
        // the mod read the file just written.
        server.start();
        assertEquals("bob: 35=1 apple", join("bob", new class_1799("dirt", 9)).toString());
    }

    @Test
    void unreadableSaveFileIsLoggedAndFirstJoinInitializes() throws Exception {
        Files.writeString(saveFile(), "not a save");
        // The load failure is only reported on System.err, so it is captured here and restored in
        // finally even if start throws.
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true));
        try {
            server.start();
        } finally {
            System.setErr(err);
        }
        assertTrue(log.toString().contains("Failed to load shared inventory"));
        join("alice", new class_1799("diamond", 3));
        assertEquals("bob: 0=3 diamond", join("bob").toString());
    }
}
