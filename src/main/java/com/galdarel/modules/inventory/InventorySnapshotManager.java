/*
 * Saves a player's main inventory or Ender Chest container to an NBT file under
 * config/adminpanel/snapshots/<uuid>/, and reads those files back to list, restore or delete them.
 * save writes one compound per slot (Slot index, plus Item when the stack is non-empty) together
 * with type, player_name, player_uuid and an ISO timestamp. restore and parseInfo read the same
 * keys back, so key names and the main/enderchest ids must stay in step across these methods. list
 * builds SnapshotInfo records for the GUI, newest first, and the Path each record carries is what
 * restore and delete take. I/O failures are logged and turned into null or false rather than
 * thrown.
 */
package com.galdarel.modules.inventory;

import com.galdarel.AdminPanelMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.stream.Stream;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Persistencia de snapshots de inventario en formato NBT
 * (config/adminpanel/snapshots/{uuid}/).
 *
 * Cada snapshot congela el contenido de un {@link Container} (inventario
 * principal o Ender Chest) en un .nbt autocontenido con tipo, nombre de
 * jugador, UUID, timestamp e ítems serializados. La carpeta se deriva del UUID,
 * por lo que sobrevive a renombres del jugador.
 */
public final class InventorySnapshotManager {
    /**
     * Used only for file names; two saves of the same type in the same millisecond would produce
     * the same name.
     */
    private static final DateTimeFormatter TIMESTAMP_FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss-SSS");

    /**
     * id is the value stored under the type key and appended to file names; readers map any value
     * other than enderchest back to MAIN.
     */
    public enum Type {
        MAIN("main"),
        ENDER_CHEST("enderchest");

        public final String id;

        Type(String id) {
            this.id = id;
        }
    }

    /** Metadatos de un snapshot para listarlo en la GUI. */
    public record SnapshotInfo(Path path, Type type, String playerName, LocalDateTime timestamp) {
        /**
         * Creates a day-first formatter on each call; any type other than MAIN is labelled Ender
         * Chest.
         */
        public String displayName() {
            return timestamp.format(DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss")) + " - "
                    + (type == Type.MAIN ? "Inventario" : "Ender Chest");
        }
    }

    private InventorySnapshotManager() {}

    private static Path snapshotDir(UUID playerUuid) {
        // The path is relative, so it resolves against the working directory, and it is keyed only
        // by UUID, so one folder holds a player's snapshots across name changes.
        return Path.of("config", "adminpanel", "snapshots", playerUuid.toString());
    }

    /** Guarda un snapshot del tipo indicado y devuelve la ruta creada (o null si falla). */
    public static Path save(MinecraftServer server, ServerPlayer target, Type type) {
        Container source = type == Type.MAIN ? target.m_150109_() : target.m_36327_();

        ListTag items = new ListTag();
        for (int i = 0; i < source.m_6643_(); i++) {
            ItemStack stack = source.m_8020_(i);
            CompoundTag entry = new CompoundTag();
            entry.m_128405_("Slot", i);
            // Every slot gets an entry with its index, and empty stacks simply omit Item, so
            // restore can set those slots to empty as well.
            if (!stack.m_41619_()) {
                Tag encoded = stack.m_41739_(new CompoundTag());
                entry.m_128365_("Item", encoded);
            }
            items.add(entry);
        }

        CompoundTag root = new CompoundTag();
        root.m_128359_("type", type.id);
        root.m_128359_("player_name", target.m_36316_().getName());
        root.m_128359_("player_uuid", target.m_20149_());
        // A single LocalDateTime feeds both the stored timestamp and the file name, so the two
        // agree.
        LocalDateTime now = LocalDateTime.now();
        root.m_128359_("timestamp", now.format(DateTimeFormatter.ISO_LOCAL_DATE_TIME));
        root.m_128365_("items", items);

        try {
            // An IOException from creating the folder or writing the file is logged and reported
            // as a null return, which callers must check.
            Path dir = snapshotDir(target.m_20148_());
            Files.createDirectories(dir);
            String filename = now.format(TIMESTAMP_FMT) + "_" + type.id + ".nbt";
            Path file = dir.resolve(filename);
            NbtIo.m_128955_(root, file.toFile());
            return file;
        } catch (IOException e) {
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudo guardar el snapshot de inventario", e);
            return null;
        }
    }

    /**
     * Restaura el contenido del snapshot sobre el inventario (o Ender Chest) del
     * jugador objetivo. El tipo se toma de los metadatos del archivo.
     */
    @SuppressWarnings("null")
    public static boolean restore(MinecraftServer server, ServerPlayer target, Path snapshotFile) {
        try {
            CompoundTag root = NbtIo.m_128953_(snapshotFile.toFile());
            // Returns false before the player's container is touched when nothing was read.
            if (root == null) return false;

            String typeId = root.m_128461_("type");
            // Any type value other than enderchest restores into the main container.
            Type type = typeId.equals(Type.ENDER_CHEST.id) ? Type.ENDER_CHEST : Type.MAIN;
            Container destination = type == Type.MAIN ? target.m_150109_() : target.m_36327_();
            // The destination's m_6211_ runs before any slot is filled, as in the clear actions,
            // so slots absent from the file or skipped below are not refilled from the snapshot.
            destination.m_6211_();

            // 10 = tipo de tag compuesto
            ListTag items = root.m_128437_("items", 10);
            for (Tag element : items) {
                if (!(element instanceof CompoundTag entry)) continue;
                // Entries without a Slot key get -1 and, like indices beyond the container size,
                // are skipped; e.g. slot 30 aimed at a 27-slot container is dropped.
                int slot = entry.m_128441_("Slot") ? entry.m_128451_("Slot") : -1;
                if (slot < 0 || slot >= destination.m_6643_()) continue;
                Tag itemNbt = entry.m_128423_("Item");
                // A missing or non-compound Item sets the slot to ItemStack.f_41583_, matching how
                // save omits Item for empty stacks.
                if (itemNbt instanceof CompoundTag itemCompound) {
                    ItemStack stack = ItemStack.m_41712_(itemCompound);
                    destination.m_6836_(slot, stack);
                } else {
                    destination.m_6836_(slot, ItemStack.f_41583_);
                }
            }
            destination.m_6596_();
            // true is returned even when some entries were skipped.
            return true;
        } catch (IOException e) {
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudo restaurar el snapshot de inventario", e);
            return false;
        }
    }

    /** Lista los snapshots de un jugador leyendo metadatos, ordenados por timestamp desc. */
    public static List<SnapshotInfo> list(UUID playerUuid, String playerName) {
        Path dir = snapshotDir(playerUuid);
        List<SnapshotInfo> result = new ArrayList<>();
        // A player with no folder yet gets an empty list.
        if (!Files.isDirectory(dir)) return result;
        try (Stream<Path> stream = Files.list(dir)) {
            // Only names ending in .nbt are read; files whose metadata cannot be read come back
            // null from parseInfo and are left out.
            stream.filter(p -> p.toString().endsWith(".nbt"))
                    .forEach(p -> {
                        SnapshotInfo info = parseInfo(p, playerName);
                        if (info != null) result.add(info);
                    });
        } catch (IOException e) {
            // The error is logged, and whatever entries were gathered before it are still sorted
            // and returned.
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudo listar snapshots de inventario", e);
        }
        // reversed() on the timestamp comparator puts the newest snapshot first.
        result.sort(Comparator.comparing(SnapshotInfo::timestamp).reversed());
        return result;
    }

    private static SnapshotInfo parseInfo(Path file, String fallbackName) {
        try {
            CompoundTag root = NbtIo.m_128953_(file.toFile());
            if (root == null) return null;
            String typeId = root.m_128461_("type");
            Type type = typeId.equals(Type.ENDER_CHEST.id) ? Type.ENDER_CHEST : Type.MAIN;
            String nameRaw = root.m_128461_("player_name");
            // The name stored in the file wins; the caller's name is used only when the stored one
            // is empty.
            String name = nameRaw.isEmpty() ? fallbackName : nameRaw;
            String timestampStr = root.m_128461_("timestamp");
            // A file with an empty timestamp is dated now, so it sorts as the newest in list.
            LocalDateTime timestamp = !timestampStr.isEmpty()
                    ? LocalDateTime.parse(timestampStr, DateTimeFormatter.ISO_LOCAL_DATE_TIME)
                    : LocalDateTime.now();
            return new SnapshotInfo(file, type, name, timestamp);
        } catch (IOException e) {
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudo leer metadatos del snapshot {}", file, e);
            return null;
        }
    }

    public static boolean delete(Path snapshotFile) {
        try {
            // false covers both a file that did not exist and a deletion that threw.
            return Files.deleteIfExists(snapshotFile);
        } catch (IOException e) {
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudo eliminar el snapshot {}", snapshotFile, e);
            return false;
        }
    }
}
