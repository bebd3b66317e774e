/*
 * Keeps help requests in memory, keyed by id, and loads them lazily from an NBT file on the first
 * call to any public query or mutation. After each creation or effective resolution, the whole map
 * and the next id are written back to the file. Requests are immutable records, so resolving one
 * replaces the stored record with a RESOLVED copy. A single optional listener is told about each
 * new request after it has been saved, and HelpOpModule reads the pending count for its icon.
 */
package com.galdarel.modules.helpop;

import com.galdarel.AdminPanelMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;

/**
 * Peticiones de ayuda (/helpop). Se guardan en disco y persisten entre reinicios.
 */
public final class HelpOpManager {

    /**
     * Written to the file by name; when loading, any status text other than "RESOLVED" becomes
     * PENDING.
     */
    public enum Status { PENDING, RESOLVED }

    /**
     * While a request is pending, resolvedBy is null and resolvedAt is -1; both timestamps are
     * epoch milliseconds.
     */
    public record HelpRequest(int id, UUID playerUuid, String playerName, String message,
                              long createdAt, Status status, String resolvedBy, long resolvedAt) {

        public String createdAtDisplay() {
            return format(createdAt);
        }

        /** Fecha de resolucion, o "-" si sigue pendiente. */
        public String resolvedAtDisplay() {
            // This checks the -1 sentinel rather than the status, so a resolved record loaded
            // without resolved_at also shows "-".
            return resolvedAt < 0 ? "-" : format(resolvedAt);
        }

        /**
         * Uses the Spanish short date-time style in the JVM's default time zone, so the text shown
         * depends on the server's zone.
         */
        private static String format(long millis) {
            DateTimeFormatter formatter =
                    DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)
                            .withLocale(Locale.forLanguageTag("es"));
            return formatter.format(LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(millis), ZoneId.systemDefault()));
        }

        /**
         * Returns a new record stamped with the current time and leaves this one unchanged, so the
         * caller has to store the result.
         */
        public HelpRequest resolved(String staffName) {
            return new HelpRequest(id, playerUuid, playerName, message, createdAt,
                    Status.RESOLVED, staffName, Instant.now().toEpochMilli());
        }
    }

    private static final Path FILE = Path.of("config", "adminpanel", "helpop.nbt");

    /**
     * Insertion order means file order after loading and creation order for new entries, and save
     * writes entries back in that same order.
     */
    private static final Map<Integer, HelpRequest> REQUESTS = new LinkedHashMap<>();
    /**
     * The next id to hand out; it is restored from next_id on load, or 1 when that key is absent.
     */
    private static int nextId = 1;
    private static boolean loaded = false;

    /** Se dispara cada vez que entra una peticion nueva. */
    private static volatile Consumer<HelpRequest> newRequestListener = null;

    public static void setNewRequestListener(Consumer<HelpRequest> listener) {
        newRequestListener = listener;
    }

    private HelpOpManager() {
    }

    private static void ensureLoaded() {
        if (loaded) {
            return;
        }
        // The flag is set before reading, so a missing, null or unreadable file is only tried once
        // and later calls work with whatever was loaded.
        loaded = true;
        if (!Files.exists(FILE)) {
            return;
        }
        try {
            CompoundTag root = NbtIo.m_128953_(FILE.toFile());
            if (root == null) {
                return;
            }
            nextId = root.m_128441_("next_id") ? root.m_128451_("next_id") : 1;
            // 10 = tipo compuesto
            ListTag list = root.m_128437_("requests", 10);
            // Elements that are not compounds, or that parse rejects, are skipped; a repeated id
            // keeps the last entry read.
            for (Tag element : list) {
                if (!(element instanceof CompoundTag entry)) {
                    continue;
                }
                HelpRequest parsed = parse(entry);
                if (parsed != null) {
                    REQUESTS.put(parsed.id(), parsed);
                }
            }
        } catch (IOException e) {
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudieron cargar las peticiones de ayuda", e);
        }
    }

    /**
     * UUID.fromString throws IllegalArgumentException on malformed text, and that makes this
     * return null so the entry is dropped.
     */
    private static HelpRequest parse(CompoundTag entry) {
        try {
            int id = entry.m_128451_("id");
            UUID playerUuid = UUID.fromString(entry.m_128461_("player_uuid"));
            String playerName = entry.m_128461_("player_name");
            String message = entry.m_128461_("message");
            long createdAt = entry.m_128454_("created_at");
            Status status = entry.m_128461_("status").equals("RESOLVED")
                    ? Status.RESOLVED : Status.PENDING;
            // resolved_by is optional because save leaves it out when it is null; a missing
            // resolved_at falls back to the -1 pending sentinel.
            String resolvedBy = entry.m_128441_("resolved_by") ? entry.m_128461_("resolved_by") : null;
            long resolvedAt = entry.m_128441_("resolved_at") ? entry.m_128454_("resolved_at") : -1;
            return new HelpRequest(id, playerUuid, playerName, message, createdAt, status, resolvedBy, resolvedAt);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    /**
     * Rewrites the entire file every time, creating the directories first so the first save works
     * on a fresh install; an IOException is only logged, and the in-memory change remains.
     */
    private static void save() {
        CompoundTag root = new CompoundTag();
        root.m_128405_("next_id", nextId);
        ListTag list = new ListTag();
        for (HelpRequest r : REQUESTS.values()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128405_("id", r.id());
            entry.m_128359_("player_uuid", r.playerUuid().toString());
            entry.m_128359_("player_name", r.playerName());
            entry.m_128359_("message", r.message());
            entry.m_128356_("created_at", r.createdAt());
            entry.m_128359_("status", r.status().name());
            if (r.resolvedBy() != null) {
                entry.m_128359_("resolved_by", r.resolvedBy());
            }
            entry.m_128356_("resolved_at", r.resolvedAt());
            list.add(entry);
        }
        root.m_128365_("requests", list);

        try {
            Files.createDirectories(FILE.getParent());
            NbtIo.m_128955_(root, FILE.toFile());
        } catch (IOException e) {
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudieron guardar las peticiones de ayuda", e);
        }
    }

    public static HelpRequest createRequest(UUID playerUuid, String playerName, String message) {
        ensureLoaded();
        // Post-increment: with nextId at 5 the request gets id 5 and nextId becomes 6 before the
        // save, so the stored counter already points past it.
        int id = nextId++;
        HelpRequest entry = new HelpRequest(id, playerUuid, playerName, message,
                Instant.now().toEpochMilli(), Status.PENDING, null, -1);
        REQUESTS.put(id, entry);
        save();

        // The volatile field is read once into a local, so a concurrent change to the listener
        // cannot slip between the null check and the call; the listener runs on the caller's
        // thread after the save.
        Consumer<HelpRequest> listener = newRequestListener;
        if (listener != null) {
            listener.accept(entry);
        }
        return entry;
    }

    public static HelpRequest resolve(int id, String staffName) {
        ensureLoaded();
        HelpRequest entry = REQUESTS.get(id);
        // An unknown id returns null, and an already resolved request comes back unchanged with
        // its first staff name and time, without a save.
        if (entry == null || entry.status() == Status.RESOLVED) {
            return entry;
        }
        HelpRequest updated = entry.resolved(staffName);
        REQUESTS.put(id, updated);
        save();
        return updated;
    }

    public static List<HelpRequest> listPending() {
        ensureLoaded();
        List<HelpRequest> result = new ArrayList<>();
        for (HelpRequest r : REQUESTS.values()) {
            if (r.status() == Status.PENDING) {
                result.add(r);
            }
        }
        // Oldest first, e.g. createdAt 1000 comes before 2000.
        result.sort(Comparator.comparingLong(HelpRequest::createdAt));
        return result;
    }

    /** Peticiones ya atendidas, las mas recientes primero. */
    public static List<HelpRequest> listResolved() {
        ensureLoaded();
        List<HelpRequest> result = new ArrayList<>();
        for (HelpRequest r : REQUESTS.values()) {
            if (r.status() == Status.RESOLVED) {
                result.add(r);
            }
        }
        // Reversed order puts resolvedAt 2000 before 1000; a record still holding the -1 sentinel
        // sorts last.
        result.sort(Comparator.comparingLong(HelpRequest::resolvedAt).reversed());
        return result;
    }

    /**
     * Counts in one pass without building a list, and it is called each time HelpOpModule builds
     * its icon.
     */
    public static int countPending() {
        ensureLoaded();
        int count = 0;
        for (HelpRequest r : REQUESTS.values()) {
            if (r.status() == Status.PENDING) {
                count++;
            }
        }
        return count;
    }
}
