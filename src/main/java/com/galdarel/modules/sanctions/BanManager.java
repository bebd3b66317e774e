/*
 * Keeps player bans in a map keyed by UUID, filled from bans.properties the first time any public
 * method runs and rewritten whole by save() after every change it makes. When only the older
 * bans.nbt exists, load() fills the map through migrateFromNbt(), writes the properties file and
 * passes the old file to TextStore.archiveLegacy. Expired bans are not dropped on load;
 * getActiveBan and listActive remove them as they meet them and save straight away. reload()
 * clears the map and reads the file again, so hand edits take effect only after it runs.
 */
package com.galdarel.modules.sanctions;

import com.galdarel.AdminPanelMod;
import com.galdarel.util.TextStore;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;

/** Gestiona baneos de jugadores, persistentes en un archivo de propiedades editable a mano. */
public final class BanManager {
    /**
     * Sentinel used both as the durationMillis passed to ban() and as the stored expiresAt; a ban
     * holding it never expires and is written to the file as "permanente".
     */
    public static final long PERMANENT = -1L;

    /**
     * One ban as an immutable value; both times are epoch milliseconds, and the display methods
     * read the clock on each call, so their text changes as time passes.
     */
    public record BanEntry(
            UUID uuid,
            String playerName,
            String reason,
            String staffName,
            long bannedAt,
            long expiresAt) {

        public boolean isPermanent() {
            return expiresAt == PERMANENT;
        }

        public boolean isExpired() {
            // Expiry is inclusive: a ban with expiresAt 1000 counts as expired once the clock
            // reads 1000 ms.
            return !isPermanent() && Instant.now().toEpochMilli() >= expiresAt;
        }

        public String remainingDisplay() {
            if (isPermanent()) return "Permanente";
            // With expiresAt 90 000 and now 30 000, remainingMs is 60 000 and goes to
            // DurationUtil.format; zero or less gives "Expirado", which can happen for a ban still
            // in the map that no pruning call has reached yet.
            long remainingMs = expiresAt - Instant.now().toEpochMilli();
            if (remainingMs <= 0) return "Expirado";
            return DurationUtil.format(remainingMs);
        }

        public String expiresDisplay() {
            if (isPermanent()) return "Nunca";
            // Short Spanish style in the server's default time zone, so the same stored instant
            // can show a different hour on a host set to another zone.
            return DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)
                    .withLocale(Locale.forLanguageTag("es"))
                    .format(LocalDateTime.ofInstant(Instant.ofEpochMilli(expiresAt), ZoneId.systemDefault()));
        }

        public String bannedAtDisplay() {
            return DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)
                    .withLocale(Locale.forLanguageTag("es"))
                    .format(LocalDateTime.ofInstant(Instant.ofEpochMilli(bannedAt), ZoneId.systemDefault()));
        }
    }

    /**
     * Both paths are relative, so they resolve against the process working directory.
     */
    private static final Path FILE = Path.of("config", "adminpanel", "bans.properties");
    private static final Path LEGACY_FILE = Path.of("config", "adminpanel", "bans.nbt");
    // LinkedHashMap conserva el orden de insercion, para que el archivo mantenga el mismo orden
    // de numeracion entre guardados en vez de barajarse.
    private static final Map<UUID, BanEntry> BANS = new LinkedHashMap<>();
    /**
     * Set at the start of load(), before anything is read, so a failed migration still counts as
     * loaded and is not tried again until reload().
     */
    private static boolean loaded = false;

    private BanManager() {
    }

    private static void ensureLoaded() {
        if (!loaded) load();
    }

    public static synchronized void reload() {
        load();
    }

    /**
     * Clears the map before reading, so anything added in memory and not yet saved would be lost;
     * ban, unban, getActiveBan and listActive each call save() after changing the map.
     */
    private static synchronized void load() {
        loaded = true;
        BANS.clear();
        if (!Files.exists(FILE)) {
            if (Files.exists(LEGACY_FILE)) {
                // Si el archivo antiguo no se pudo leer, se deja como esta y no se guarda nada.
                if (!migrateFromNbt()) return;
                // save() runs before the old file is archived, so the next load finds
                // bans.properties and takes the normal reading path instead of migrating again.
                save();
                TextStore.archiveLegacy(LEGACY_FILE);
                AdminPanelMod.LOGGER.info("[AdminPanel] bans.nbt migrado a bans.properties.");
            }
            return;
        }

        java.util.Properties props = TextStore.read(FILE);
        // Se mira "ban.N.uuid" con N creciendo y se corta tras 50 numeros seguidos sin entrada,
        // asi un hueco que haya quedado al editar el archivo a mano no corta la lectura.
        int misses = 0;
        // Example: with keys ban.1, ban.2 and ban.5, numbers 3 and 4 add two misses and ban.5
        // resets the count; numbers 6 to 55 then make 50 misses and the loop stops, so an entry
        // numbered after a run of 50 empty numbers is never read.
        for (int i = 1; misses < 50; i++) {
            String uuidStr = props.getProperty("ban." + i + ".uuid");
            if (uuidStr == null || uuidStr.isBlank()) {
                misses++;
                continue;
            }
            misses = 0;

            UUID uuid;
            try {
                // misses was already reset, so an unparseable UUID still counts as a present entry
                // for the gap rule; only that entry is skipped.
                uuid = UUID.fromString(uuidStr.trim());
            } catch (IllegalArgumentException ignored) {
                AdminPanelMod.LOGGER.warn("[AdminPanel] bans.properties: UUID invalido en ban.{} ('{}'), entrada ignorada",
                        i, uuidStr);
                continue;
            }

            String name = props.getProperty("ban." + i + ".name", "");
            String reason = props.getProperty("ban." + i + ".reason", "");
            String staff = props.getProperty("ban." + i + ".staff", "");
            // The current time is passed as the default, so an entry with no banned-at value is
            // dated to the moment of loading.
            long bannedAt = TextStore.parseDate(
                    props.getProperty("ban." + i + ".banned-at"), Instant.now().toEpochMilli());
            String expiresRaw = props.getProperty("ban." + i + ".expires", "permanente");
            // A blank value or "permanente" in any letter case means permanent; any other text
            // goes to TextStore.parseDate with PERMANENT as the default.
            long expiresAt = (expiresRaw == null || expiresRaw.isBlank()
                    || expiresRaw.trim().equalsIgnoreCase("permanente"))
                    ? PERMANENT : TextStore.parseDate(expiresRaw, PERMANENT);

            // If two numbers carry the same UUID, the later one's data wins but the entry keeps
            // the first one's position, since re-putting a key does not move it in a
            // LinkedHashMap.
            BANS.put(uuid, new BanEntry(uuid, name, reason, staff, bannedAt, expiresAt));
        }
    }

    /**
     * Fills BANS straight from the "bans" list; non-compound elements and entries with an empty or
     * unparseable uuid are skipped without a log line. Returns false only on IOException; a null
     * root returns true, so an empty map is still saved and the old file archived.
     */
    private static boolean migrateFromNbt() {
        try {
            CompoundTag root = NbtIo.m_128953_(LEGACY_FILE.toFile());
            if (root == null) return true;

            ListTag list = root.m_128437_("bans", 10);
            for (Tag element : list) {
                if (!(element instanceof CompoundTag entry)) continue;
                String uuidStr = entry.m_128461_("uuid");
                if (uuidStr.isEmpty()) continue;
                UUID uuid;
                try {
                    uuid = UUID.fromString(uuidStr);
                } catch (IllegalArgumentException ignored) {
                    continue;
                }
                // When m_128441_ reports false for "expires_at" the ban is stored as PERMANENT;
                // banned_at is read with no such check.
                long expiresAt = entry.m_128441_("expires_at") ? entry.m_128454_("expires_at") : PERMANENT;
                BANS.put(uuid, new BanEntry(
                        uuid,
                        entry.m_128461_("name"),
                        entry.m_128461_("reason"),
                        entry.m_128461_("staff_name"),
                        entry.m_128454_("banned_at"),
                        expiresAt));
            }
            return true;
        } catch (IOException ex) {
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudo migrar bans.nbt", ex);
            return false;
        }
    }

    /**
     * Renumbers entries from 1 in map order on every call, so gaps and comments left by hand
     * editing are gone after the first save.
     */
    private static void save() {
        StringBuilder sb = new StringBuilder();
        sb.append("# ============================================================\n");
        sb.append("# AdminPanel - Baneos por jugador\n");
        sb.append("# ============================================================\n");
        sb.append("# Editable a mano. Aplica los cambios con /panel reload.\n");
        sb.append("# OJO: si baneas o desbaneas desde el panel, este archivo se\n");
        sb.append("# reescribe entero y se pierden tus comentarios.\n");
        sb.append("#\n");
        sb.append("# uuid       UUID del jugador (obligatorio; sin el se ignora la entrada)\n");
        sb.append("# name       nombre, solo informativo\n");
        sb.append("# reason     motivo que ve el jugador al intentar entrar\n");
        sb.append("# staff      quien puso el ban, solo informativo\n");
        sb.append("# banned-at  cuando se puso (yyyy-MM-dd HH:mm:ss)\n");
        sb.append("# expires    cuando caduca, o '").append("permanente").append("'\n");
        sb.append("#\n");
        sb.append("# Para quitar un ban a mano, borra sus 6 lineas. No hace falta\n");
        sb.append("# renumerar el resto.\n");
        sb.append("\n");

        int i = 1;
        for (BanEntry ban : BANS.values()) {
            sb.append("ban.").append(i).append(".uuid=").append(ban.uuid()).append("\n");
            sb.append("ban.").append(i).append(".name=").append(TextStore.escape(ban.playerName())).append("\n");
            sb.append("ban.").append(i).append(".reason=").append(TextStore.escape(ban.reason())).append("\n");
            sb.append("ban.").append(i).append(".staff=").append(TextStore.escape(ban.staffName())).append("\n");
            sb.append("ban.").append(i).append(".banned-at=").append(TextStore.formatDate(ban.bannedAt())).append("\n");
            // Permanent bans are written as the word load() recognises rather than a date, so a
            // save and reload keep them permanent.
            sb.append("ban.").append(i).append(".expires=").append(
                    ban.isPermanent() ? "permanente" : TextStore.formatDate(ban.expiresAt())).append("\n");
            sb.append("\n");
            i++;
        }

        TextStore.write(FILE, sb.toString());
    }

    /**
     * Replaces any ban already held for the UUID, keeping its position in the file. durationMillis
     * equal to PERMANENT gives a permanent ban; any other value is added to now, e.g. 3 600 000 at
     * now 1 000 gives expiresAt 3 601 000.
     */
    public static BanEntry ban(UUID uuid, String playerName, String reason, String staffName, long durationMillis) {
        ensureLoaded();
        long now = Instant.now().toEpochMilli();
        long expiresAt = durationMillis == PERMANENT ? PERMANENT : now + durationMillis;
        BanEntry entry = new BanEntry(uuid, playerName, reason, staffName, now, expiresAt);
        BANS.put(uuid, entry);
        save();
        return entry;
    }

    public static boolean unban(UUID uuid) {
        ensureLoaded();
        // The file is written only when an entry was actually removed, so unbanning an unknown
        // UUID leaves it untouched.
        boolean removed = BANS.remove(uuid) != null;
        if (removed) save();
        return removed;
    }

    public static BanEntry getActiveBan(UUID uuid) {
        ensureLoaded();
        BanEntry entry = BANS.get(uuid);
        if (entry == null) return null;
        // A lookup can therefore rewrite the file: an expired ban is removed and saved before null
        // is returned.
        if (entry.isExpired()) {
            BANS.remove(uuid);
            save();
            return null;
        }
        return entry;
    }

    /**
     * Goes through getActiveBan, so it prunes and saves an expired ban in the same way.
     */
    public static boolean isBanned(UUID uuid) {
        return getActiveBan(uuid) != null;
    }

    /**
     * Expired UUIDs are gathered first and removed after the loop, because removing from BANS
     * while iterating its values() would throw ConcurrentModificationException; all of them then
     * cost a single save.
     */
    public static List<BanEntry> listActive() {
        ensureLoaded();
        List<UUID> expired = new ArrayList<>();
        List<BanEntry> result = new ArrayList<>();
        for (BanEntry entry : BANS.values()) {
            if (entry.isExpired()) {
                expired.add(entry.uuid());
            } else {
                result.add(entry);
            }
        }
        if (!expired.isEmpty()) {
            expired.forEach(BANS::remove);
            save();
        }
        // Newest first: a ban with bannedAt 2000 sorts ahead of one with 1000.
        result.sort((a, b) -> Long.compare(b.bannedAt(), a.bannedAt()));
        return result;
    }
}
