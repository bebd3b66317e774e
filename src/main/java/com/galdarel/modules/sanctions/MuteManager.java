/*
 * Keeps chat mutes in an insertion-ordered map keyed by player UUID and mirrors it to a
 * hand-editable properties file through TextStore. The file is read on first use or on reload.
 * Each change from mute, unmute or expiry rewrites the file whole with fresh numbering. No timer
 * removes expired mutes: getActiveMute and listActive drop them when they find them and save
 * straight away.
 */
package com.galdarel.modules.sanctions;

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

/**
 * Gestiona los muteos de jugadores, persistentes en un archivo de propiedades editable a mano.
 * Un muteo solo bloquea el chat, no los comandos.
 */
public final class MuteManager {
    /**
     * Marker used both for the durationMillis argument of mute and for the stored expiresAt of a
     * mute that never ends.
     */
    public static final long PERMANENT = -1L;

    public record MuteEntry(
            UUID uuid,
            String playerName,
            String reason,
            String staffName,
            long mutedAt,
            long expiresAt) {

        public boolean isPermanent() {
            return expiresAt == PERMANENT;
        }

        public boolean isExpired() {
            // Expiry is inclusive: at exactly expiresAt the mute already counts as expired.
            return !isPermanent() && Instant.now().toEpochMilli() >= expiresAt;
        }

        public String remainingDisplay() {
            if (isPermanent()) return "Permanente";
            long remainingMs = expiresAt - Instant.now().toEpochMilli();
            if (remainingMs <= 0) return "Expirado";
            // Example: 9,000,000 ms left is 9000 s, which DurationUtil.format shows as "2h 30m".
            return DurationUtil.format(remainingMs);
        }
    }

    private static final Path FILE = Path.of("config", "adminpanel", "mutes.properties");
    // Mismo criterio que BanManager: LinkedHashMap para que la numeracion del archivo no se baraje.
    private static final Map<UUID, MuteEntry> MUTES = new LinkedHashMap<>();
    /**
     * Set only by load, so ensureLoaded reads the file once; reload reads it again regardless of
     * this flag.
     */
    private static boolean loaded = false;

    private MuteManager() {
    }

    private static void ensureLoaded() {
        if (!loaded) load();
    }

    public static synchronized void reload() {
        load();
    }

    private static synchronized void load() {
        loaded = true;
        // Clearing first lets reload replace the map with the file's contents, so hand edits take
        // effect; changes made in memory are already on disk because each one saves at once.
        MUTES.clear();
        if (!Files.exists(FILE)) return;

        java.util.Properties props = TextStore.read(FILE);
        // Se mira "mute.N.uuid" con N creciendo y se corta tras 50 numeros seguidos sin entrada.
        int misses = 0;
        // Example: with entries 1, 2 and 5, numbers 3 and 4 count as misses and 5 resets the
        // count; after 6 through 55 miss, the loop ends, so an entry more than 50 numbers past the
        // previous one is never read.
        for (int i = 1; misses < 50; i++) {
            String uuidStr = props.getProperty("mute." + i + ".uuid");
            if (uuidStr == null || uuidStr.isBlank()) {
                misses++;
                continue;
            }
            // The count is reset before the UUID is checked, so an entry with a bad UUID still
            // counts as present and does not shorten the scan.
            misses = 0;

            UUID uuid;
            try {
                uuid = UUID.fromString(uuidStr.trim());
            } catch (IllegalArgumentException ignored) {
                AdminPanelMod.LOGGER.warn("[AdminPanel] mutes.properties: UUID invalido en mute.{} ('{}'), entrada ignorada",
                        i, uuidStr);
                continue;
            }

            String name = props.getProperty("mute." + i + ".name", "");
            String reason = props.getProperty("mute." + i + ".reason", "");
            String staff = props.getProperty("mute." + i + ".staff", "");
            // Passes the load time as parseDate's second argument for the muted-at value.
            long mutedAt = TextStore.parseDate(
                    props.getProperty("mute." + i + ".muted-at"), Instant.now().toEpochMilli());
            String expiresRaw = props.getProperty("mute." + i + ".expires", "permanente");
            // A blank value or "permanente" in any letter case maps to PERMANENT without parsing;
            // any other text goes to parseDate with PERMANENT as its second argument.
            long expiresAt = (expiresRaw == null || expiresRaw.isBlank()
                    || expiresRaw.trim().equalsIgnoreCase("permanente"))
                    ? PERMANENT : TextStore.parseDate(expiresRaw, PERMANENT);

            // If two numbers carry the same UUID, the later values replace the earlier ones, but
            // the LinkedHashMap keeps the earlier position in order.
            MUTES.put(uuid, new MuteEntry(uuid, name, reason, staff, mutedAt, expiresAt));
        }
    }

    private static void save() {
        StringBuilder sb = new StringBuilder();
        sb.append("# ============================================================\n");
        sb.append("# AdminPanel - Muteos por jugador\n");
        sb.append("# ============================================================\n");
        sb.append("# Editable a mano. Aplica los cambios con /panel reload.\n");
        sb.append("# OJO: si muteas o desmuteas desde el panel, este archivo se\n");
        sb.append("# reescribe entero y se pierden tus comentarios.\n");
        sb.append("#\n");
        sb.append("# uuid       UUID del jugador (obligatorio; sin el se ignora la entrada)\n");
        sb.append("# name       nombre, solo informativo\n");
        sb.append("# reason     motivo que ve el jugador al intentar hablar\n");
        sb.append("# staff      quien puso el mute, solo informativo\n");
        sb.append("# muted-at   cuando se puso (yyyy-MM-dd HH:mm:ss)\n");
        sb.append("# expires    cuando caduca, o 'permanente'\n");
        sb.append("#\n");
        sb.append("# Para quitar un mute a mano, borra sus 6 lineas. No hace falta\n");
        sb.append("# renumerar el resto.\n");
        sb.append("\n");

        // Numbering restarts at 1 in map order on every save, so gaps left by hand-deleted entries
        // close up and an entry's number can change.
        int i = 1;
        for (MuteEntry mute : MUTES.values()) {
            sb.append("mute.").append(i).append(".uuid=").append(mute.uuid()).append("\n");
            // Free-text fields go through TextStore.escape; the UUID and the dates are written as
            // they are.
            sb.append("mute.").append(i).append(".name=").append(TextStore.escape(mute.playerName())).append("\n");
            sb.append("mute.").append(i).append(".reason=").append(TextStore.escape(mute.reason())).append("\n");
            sb.append("mute.").append(i).append(".staff=").append(TextStore.escape(mute.staffName())).append("\n");
            sb.append("mute.").append(i).append(".muted-at=").append(TextStore.formatDate(mute.mutedAt())).append("\n");
            sb.append("mute.").append(i).append(".expires=").append(
                    mute.isPermanent() ? "permanente" : TextStore.formatDate(mute.expiresAt())).append("\n");
            sb.append("\n");
            i++;
        }

        TextStore.write(FILE, sb.toString());
    }

    public static MuteEntry mute(UUID uuid, String playerName, String reason, String staffName, long durationMillis) {
        ensureLoaded();
        long now = Instant.now().toEpochMilli();
        // Example: a 30-minute mute passes 1,800,000 and expires that many ms after now; muting a
        // player who is already muted replaces the old entry and resets mutedAt.
        long expiresAt = durationMillis == PERMANENT ? PERMANENT : now + durationMillis;
        MuteEntry entry = new MuteEntry(uuid, playerName, reason, staffName, now, expiresAt);
        MUTES.put(uuid, entry);
        save();
        return entry;
    }

    public static boolean unmute(UUID uuid) {
        ensureLoaded();
        boolean removed = MUTES.remove(uuid) != null;
        // Saves only when a mute was actually removed, so unmuting a player who was not muted
        // leaves the file as it is.
        if (removed) save();
        return removed;
    }

    public static MuteEntry getActiveMute(UUID uuid) {
        ensureLoaded();
        MuteEntry entry = MUTES.get(uuid);
        if (entry == null) return null;
        // The first lookup after the deadline removes the mute, rewrites the file and returns null
        // as if there were no mute.
        if (entry.isExpired()) {
            MUTES.remove(uuid);
            save();
            return null;
        }
        return entry;
    }

    public static List<MuteEntry> listActive() {
        ensureLoaded();
        // Expired ids are collected and removed after the loop because removing from MUTES while
        // iterating its values would throw ConcurrentModificationException; a single save covers
        // all of them.
        List<UUID> expired = new ArrayList<>();
        List<MuteEntry> result = new ArrayList<>();
        for (MuteEntry entry : MUTES.values()) {
            if (entry.isExpired()) {
                expired.add(entry.uuid());
            } else {
                result.add(entry);
            }
        }
        if (!expired.isEmpty()) {
            expired.forEach(MUTES::remove);
            save();
        }
        // Newest mute first, by mutedAt.
        result.sort((a, b) -> Long.compare(b.mutedAt(), a.mutedAt()));
        return result;
    }
}
