/*
 * Keeps a single shared set of inventory slots mirrored across every connected player and stores
 * it in shared_inventory.dat on the server. On server start, loadSharedInventory clears all state
 * and reads the file. If there is no file or it fails to load, the first player seen on join or on
 * a tick seeds the shared slots from their own inventory. At the end of each tick, players' slots
 * are compared with per-player snapshots taken at their last sync, and a changed player's slots
 * are pushed to everyone. The dirty flag decides whether saves before world save, on disconnect
 * and on stopping actually write.
 */
package priletro.modid;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerLifecycleEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.minecraft.class_1799;
import net.minecraft.class_2371;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2505;
import net.minecraft.class_2507;
import net.minecraft.class_2509;
import net.minecraft.class_2520;
import net.minecraft.class_3222;
import net.minecraft.class_5218;
import net.minecraft.class_6903;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Shared_inventory implements ModInitializer {

    private static final Logger LOGGER = LoggerFactory.getLogger("shared_inventory");
    /**
     * Used as the minimum slot count for a fresh or loaded shared list.
     */
    private static final int DEFAULT_INVENTORY_SIZE = 36;
    private static final String SAVE_FILE_NAME = "shared_inventory.dat";

    /**
     * Holds 36 field_8037 entries until it is loaded from the file or seeded from a player.
     */
    private static class_2371<class_1799> sharedInventory = class_2371.method_10213(DEFAULT_INVENTORY_SIZE, class_1799.field_8037);
    /**
     * Holds each player's slots as read back right after their last sync, keyed by method_5667. A
     * difference from this snapshot is how a player's own edits are detected.
     */
    private static final Map<UUID, class_2371<class_1799>> lastKnownInventories = new HashMap<>();
    /**
     * While false there is no shared content yet, so join and tick handlers seed it instead of
     * syncing.
     */
    private static boolean sharedInventoryInitialized = false;
    /**
     * Set whenever the shared list changes. Only a successful save or a reload clears it.
     */
    private static boolean dirty = false;

    @Override
    public void onInitialize() {
        ServerLifecycleEvents.SERVER_STARTED.register(Shared_inventory::loadSharedInventory);
        // Saving is skipped unless dirty, so frequent world saves cost nothing when nothing
        // changed.
        ServerLifecycleEvents.BEFORE_SAVE.register((server, flush, force) -> saveSharedInventory(server));
        ServerLifecycleEvents.SERVER_STOPPING.register(Shared_inventory::saveSharedInventory);

        ServerTickEvents.END_SERVER_TICK.register(this::syncInventories);

        ServerPlayConnectionEvents.JOIN.register((handler, sender, server) -> {
            class_3222 player = handler.field_14140;
            // Seeding from the first joiner means their inventory is kept, not wiped. The save
            // happens at once.
            if (!sharedInventoryInitialized) {
                sharedInventory = copyInventory(player);
                sharedInventoryInitialized = true;
                dirty = true;
                saveSharedInventory(server);
            }
            // Even the seeding player is synced here, which records their first snapshot.
            syncPlayerInventory(player);
        });

        ServerPlayConnectionEvents.DISCONNECT.register((handler, server) -> {
            class_3222 player = handler.field_14140;
            if (sharedInventoryInitialized) {
                class_2371<class_1799> current = copyInventory(player);
                class_2371<class_1799> last = lastKnownInventories.get(player.method_5667());
                // A missing snapshot counts as changed, so the leaver's current slots win.
                if (last == null || !inventoriesEqual(current, last)) {
                    sharedInventory = current;
                    dirty = true;
                    for (class_3222 other : server.method_3760().method_14571()) {
                        syncPlayerInventory(other);
                    }
                }
                // Dropping the snapshot keeps the map limited to connected players. A reconnecting
                // player is re-synced by the join handler.
                lastKnownInventories.remove(player.method_5667());
                saveSharedInventory(server);
            }
        });
    }

    private void syncInventories(MinecraftServer server) {
        if (!sharedInventoryInitialized) {
            // This seeds from whoever is first in the player list. It returns without diff
            // checking on that tick.
            if (!server.method_3760().method_14571().isEmpty()) {
                class_3222 firstPlayer = server.method_3760().method_14571().get(0);
                sharedInventory = copyInventory(firstPlayer);
                sharedInventoryInitialized = true;
                dirty = true;
                saveSharedInventory(server);
            }
            return;
        }

        // The first player whose inventory differs from the last sync becomes the source for everyone.
        boolean changed = false;
        for (class_3222 player : server.method_3760().method_14571()) {
            class_2371<class_1799> playerInv = copyInventory(player);
            class_2371<class_1799> last = lastKnownInventories.get(player.method_5667());

            // A player with no snapshot yet is overwritten from the shared list rather than
            // contributing their slots.
            if (last == null) {
                syncPlayerInventory(player);
                continue;
            }

            // Example: if A and B both edit on the same tick and A is listed first, A's slots
            // become shared and B's edits are overwritten by the resync below.
            if (!inventoriesEqual(playerInv, last)) {
                sharedInventory = playerInv;
                changed = true;
                dirty = true;
                break;
            }
        }

        if (changed) {
            for (class_3222 player : server.method_3760().method_14571()) {
                syncPlayerInventory(player);
            }
        }
    }

    private static void syncPlayerInventory(class_3222 player) {
        // The loop runs over the player's own slot count. Slots beyond the shared list's length
        // are set to field_8037.
        int size = player.method_31548().method_5439();

        for (int i = 0; i < size; i++) {
            // Each slot gets its own method_7972 result, not the shared element itself.
            class_1799 stack = i < sharedInventory.size()
                    ? sharedInventory.get(i).method_7972()
                    : class_1799.field_8037;
            player.method_31548().method_5447(i, stack);
        }

        player.method_31548().method_5431();
        player.field_7498.method_7623();
        player.field_7512.method_7623();

        // The snapshot is read back from the player, not taken from sharedInventory. That keeps
        // lengths equal for the next inventoriesEqual check, which treats any length mismatch as a
        // change.
        lastKnownInventories.put(player.method_5667(), copyInventory(player));
    }

    private static class_2371<class_1799> copyInventory(class_3222 player) {
        int size = player.method_31548().method_5439();
        // Its length follows the player's slot count, not DEFAULT_INVENTORY_SIZE.
        class_2371<class_1799> copy = class_2371.method_10213(size, class_1799.field_8037);
        for (int i = 0; i < size; i++) {
            copy.set(i, player.method_31548().method_5438(i).method_7972());
        }
        return copy;
    }

    private static boolean inventoriesEqual(class_2371<class_1799> a, class_2371<class_1799> b) {
        if (a.size() != b.size()) return false;
        for (int i = 0; i < a.size(); i++) {
            // Slots are compared pairwise by index with method_7973, so the same stacks in a
            // different order count as different.
            if (!class_1799.method_7973(a.get(i), b.get(i))) return false;
        }
        return true;
    }

    private static void loadSharedInventory(MinecraftServer server) {
        // State is reset before reading so that a missing or broken file leaves things
        // uninitialized and clears snapshots left from an earlier server run.
        sharedInventory = class_2371.method_10213(DEFAULT_INVENTORY_SIZE, class_1799.field_8037);
        lastKnownInventories.clear();
        sharedInventoryInitialized = false;
        dirty = false;

        Path saveFile = getSaveFile(server);
        if (!Files.exists(saveFile)) {
            return;
        }

        try {
            class_6903<class_2520> ops = class_6903.method_46632(class_2509.field_11560, server.method_30611());
            class_2487 root = class_2507.method_30613(saveFile, class_2505.method_53898());
            // The size is never below 36. For example, a stored Size of 20 loads as 36, 41 stays
            // 41, and a missing Size gives 36.
            int size = Math.max(root.method_68083("Size", DEFAULT_INVENTORY_SIZE), DEFAULT_INVENTORY_SIZE);
            class_2371<class_1799> loaded = class_2371.method_10213(size, class_1799.field_8037);

            class_2499 items = root.method_68569("Items");
            for (class_2520 element : items) {
                if (element instanceof class_2487 entry) {
                    // Entries without a Slot read as -1 and are skipped, as are slots beyond the
                    // loaded length.
                    int slot = entry.method_68083("Slot", -1);
                    if (slot >= 0 && slot < loaded.size()) {
                        // A stack that fails to decode falls back to field_8037 instead of
                        // aborting the load.
                        class_1799 stack = entry.method_67492("Stack", class_1799.field_24671, ops).orElse(class_1799.field_8037);
                        loaded.set(slot, stack.method_7972());
                    }
                }
            }

            sharedInventory = loaded;
            sharedInventoryInitialized = true;
            dirty = false;
            LOGGER.info("Loaded shared inventory from {}", saveFile);
        } catch (Exception e) {
            sharedInventory = class_2371.method_10213(DEFAULT_INVENTORY_SIZE, class_1799.field_8037);
            sharedInventoryInitialized = false;
            dirty = false;
            LOGGER.error("Failed to load shared inventory from {}. The first joining player will initialize it instead.", saveFile, e);
        }
    }

    private static void saveSharedInventory(MinecraftServer server) {
        // Callers may invoke this freely. It writes only when there is content that has changed
        // since the last save.
        if (!sharedInventoryInitialized || !dirty) {
            return;
        }

        Path saveFile = getSaveFile(server);
        try {
            Files.createDirectories(saveFile.getParent());
            class_6903<class_2520> ops = class_6903.method_46632(class_2509.field_11560, server.method_30611());
            class_2487 root = new class_2487();
            class_2499 items = new class_2499();

            // Storing the full length lets trailing empty slots survive a reload.
            root.method_10569("Size", sharedInventory.size());
            for (int i = 0; i < sharedInventory.size(); i++) {
                class_1799 stack = sharedInventory.get(i);
                // Empty slots are not written. On load, the default fill restores them.
                if (!stack.method_7960()) {
                    class_2487 entry = new class_2487();
                    entry.method_10569("Slot", i);
                    entry.method_67493("Stack", class_1799.field_24671, ops, stack);
                    items.add(entry);
                }
            }

            root.method_10566("Items", items);
            class_2507.method_30614(root, saveFile);
            // Dirty is cleared only after the write succeeds. After an IOException it stays set,
            // so the next save trigger tries again.
            dirty = false;
            LOGGER.info("Saved shared inventory to {}", saveFile);
        } catch (IOException e) {
            LOGGER.error("Failed to save shared inventory to {}", saveFile, e);
        }
    }

    private static Path getSaveFile(MinecraftServer server) {
        // Load and save both use this one path.
        return server.method_27050(class_5218.field_24188).resolve(SAVE_FILE_NAME);
    }
}
