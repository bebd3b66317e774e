/*
 * Keeps every player's warnings in memory, keyed by UUID, and mirrors them to
 * config/adminpanel/warns.properties. The map is filled on first use through ensureLoaded, or
 * again on demand through reload. Each change made through addWarn or clearWarns rewrites the
 * whole file through save. Readers get copies of the per-player lists rather than the stored ones.
 */
package com.galdarel.modules.warns;

import com.galdarel.AdminPanelMod;
import com.galdarel.util.TextStore;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Gestiona los avisos de jugadores, persistentes en un archivo de propiedades editable a mano. */
public final class WarnManager {

    /**
     * Time is epoch milliseconds, written to disk as yyyy-MM-dd HH:mm:ss in the system zone, so
     * milliseconds are dropped on a save and load round trip.
     */
    public record Warn(UUID uuid, String playerName, String reason, String staffName, long time) {
    }

    private static final Path FILE = Path.of("config", "adminpanel", "warns.properties");
    // Avisos de cada jugador, del mas antiguo al mas reciente. LinkedHashMap para que la
    // numeracion del archivo no se baraje entre guardados.
    private static final Map<UUID, List<Warn>> WARNS = new LinkedHashMap<>();
    /**
     * False until the first load; after that only reload refreshes the map from disk.
     */
    private static boolean loaded = false;

    private WarnManager() {
    }

    private static void ensureLoaded() {
        if (!loaded) load();
    }

    public static synchronized void reload() {
        load();
    }

    private static synchronized void load() {
        // Set before reading, so a missing or unreadable file still counts as loaded and is not
        // read again on every call.
        loaded = true;
        // Cleared before the existence check, so deleting the file and reloading empties memory
        // too.
        WARNS.clear();
        if (!Files.exists(FILE)) return;

        java.util.Properties props = TextStore.read(FILE);
        // Mismo criterio que BanManager: corte en 50 huecos seguidos.
        int misses = 0;
        // Keys are warn.N.*, scanned from 1 until 50 numbers in a row are missing. Example:
        // entries 1, 2 and 40 are all read, but after 1 and 2 an entry at 100 is not, because 3 to
        // 52 make 50 misses.
        for (int i = 1; misses < 50; i++) {
            String uuidStr = props.getProperty("warn." + i + ".uuid");
            if (uuidStr == null || uuidStr.isBlank()) {
                misses++;
                continue;
            }
            // Reset before the UUID is parsed, so an entry with an unparsable UUID still counts as
            // present for the gap rule.
            misses = 0;

            UUID uuid;
            try {
                uuid = UUID.fromString(uuidStr.trim());
            } catch (IllegalArgumentException ignored) {
                AdminPanelMod.LOGGER.warn("[AdminPanel] warns.properties: UUID invalido en warn.{} ('{}'), entrada ignorada",
                        i, uuidStr);
                continue;
            }

            // A missing name, reason or staff becomes an empty string. A missing or unparsable
            // date becomes the current time, and the next save writes that time out.
            WARNS.computeIfAbsent(uuid, k -> new ArrayList<>()).add(new Warn(
                    uuid,
                    props.getProperty("warn." + i + ".name", ""),
                    props.getProperty("warn." + i + ".reason", ""),
                    props.getProperty("warn." + i + ".staff", ""),
                    TextStore.parseDate(props.getProperty("warn." + i + ".date"), Instant.now().toEpochMilli())));
        }
    }

    /**
     * Rebuilds the whole file from memory under a fixed header, so comments added by hand are
     * lost. Warnings are numbered 1, 2, 3 across all players in map order. After a player's
     * warnings are cleared, the later ones move down to fill the numbers.
     */
    private static void save() {
        StringBuilder sb = new StringBuilder();
        sb.append("# ============================================================\n");
        sb.append("# AdminPanel - Avisos por jugador\n");
        sb.append("# ============================================================\n");
        sb.append("# Editable a mano. Aplica los cambios con /panel reload.\n");
        sb.append("# OJO: si agregas o borras avisos desde el panel, este archivo se\n");
        sb.append("# reescribe entero y se pierden tus comentarios.\n");
        sb.append("#\n");
        sb.append("# uuid    UUID del jugador (obligatorio; sin el se ignora la entrada)\n");
        sb.append("# name    nombre, solo informativo\n");
        sb.append("# reason  motivo del aviso\n");
        sb.append("# staff   quien puso el aviso\n");
        sb.append("# date    cuando se puso (yyyy-MM-dd HH:mm:ss)\n");
        sb.append("#\n");
        sb.append("# Para quitar un aviso a mano, borra sus 5 lineas. No hace falta\n");
        sb.append("# renumerar el resto.\n");
        sb.append("\n");

        int i = 1;
        for (List<Warn> list : WARNS.values()) {
            for (Warn warn : list) {
                sb.append("warn.").append(i).append(".uuid=").append(warn.uuid()).append("\n");
                // Free text goes through escape so that read returns it unchanged; the UUID and
                // the formatted date are written without escaping.
                sb.append("warn.").append(i).append(".name=").append(TextStore.escape(warn.playerName())).append("\n");
                sb.append("warn.").append(i).append(".reason=").append(TextStore.escape(warn.reason())).append("\n");
                sb.append("warn.").append(i).append(".staff=").append(TextStore.escape(warn.staffName())).append("\n");
                sb.append("warn.").append(i).append(".date=").append(TextStore.formatDate(warn.time())).append("\n");
                sb.append("\n");
                i++;
            }
        }

        // A write error is only logged, so memory and file can differ until the next save
        // succeeds.
        TextStore.write(FILE, sb.toString());
    }

    /** Agrega un aviso y se lo comunica al jugador si esta conectado. */
    public static Warn addWarn(ServerPlayer staff, UUID targetUuid, String targetName, String reason) {
        ensureLoaded();
        // The staff name comes from the staff member's profile and the time is now. The warning is
        // stored and saved before the target is told.
        Warn warn = new Warn(targetUuid, targetName, reason, staff.m_36316_().getName(), Instant.now().toEpochMilli());
        WARNS.computeIfAbsent(targetUuid, k -> new ArrayList<>()).add(warn);
        save();

        // Only a target who is on the server gets the chat message; an offline target still has
        // the warning stored.
        ServerPlayer online = staff.m_20194_().m_6846_().m_11259_(targetUuid);
        if (online != null) {
            online.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                    .m_7220_(Component.m_237113_("Has recibido un aviso: " + reason).m_130940_(ChatFormatting.RED)));
        }
        return warn;
    }

    /** Avisos del jugador, del mas antiguo al mas reciente. */
    public static List<Warn> getWarns(UUID uuid) {
        ensureLoaded();
        List<Warn> list = WARNS.get(uuid);
        // Always a new list, empty when the player has no warnings, so callers may change it
        // freely.
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    public static int count(UUID uuid) {
        // Loading happens inside getWarns; the copied list is used only for its size.
        return getWarns(uuid).size();
    }

    /** Borra todos los avisos del jugador. Devuelve cuantos habia. */
    public static int clearWarns(UUID uuid) {
        ensureLoaded();
        List<Warn> removed = WARNS.remove(uuid);
        // Nothing is saved when the player had no warnings, so the file is not rewritten for
        // nothing.
        if (removed == null) return 0;
        save();
        return removed.size();
    }
}
