/*
 * Keeps player reports in an in-memory map keyed by id and mirrors it to one NBT file, which is
 * read lazily the first time any public method runs. Each change made by createReport or resolve
 * updates the map and then rewrites the whole file, so the file holds every report, pending or
 * resolved. Ids come from a counter saved alongside the reports. A new report is passed to an
 * optional listener after it is saved, and the list methods filter and sort copies of the map by
 * status.
 */
package com.galdarel.modules.reports;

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
 * Reportes de jugadores (/report). Se guardan en disco y persisten entre reinicios.
 */
public final class ReportManager {

    public enum Status { PENDING, RESOLVED }

    /**
     * Immutable snapshot of one report: while it is pending, resolvedBy is null, resolvedAt is -1
     * and resolutionNote is "".
     */
    public record ReportEntry(int id, UUID reporterUuid, String reporterName, UUID targetUuid, String targetName,
                              String reason, long createdAt, Status status, String resolvedBy, long resolvedAt,
                              String resolutionNote) {

        public String createdAtDisplay() {
            return format(createdAt);
        }

        /** Fecha de resolucion, o "-" si sigue pendiente. */
        public String resolvedAtDisplay() {
            // The -1 that createReport stores and parse restores for pending reports is what
            // selects "-" here.
            return resolvedAt < 0 ? "-" : format(resolvedAt);
        }

        private static String format(long millis) {
            // Uses the short localized style for Spanish and the JVM's default time zone, so the
            // same millis can read differently on a machine in another zone.
            DateTimeFormatter formatter =
                    DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)
                            .withLocale(Locale.forLanguageTag("es"));
            return formatter.format(LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(millis), ZoneId.systemDefault()));
        }

        /**
         * Copies every field except the resolution ones; resolvedAt is stamped with the current
         * time here rather than passed in.
         */
        public ReportEntry resolved(String staffName, String note) {
            return new ReportEntry(id, reporterUuid, reporterName, targetUuid, targetName, reason, createdAt,
                    Status.RESOLVED, staffName, Instant.now().toEpochMilli(), note);
        }
    }

    /**
     * Relative path, resolved against the process working directory.
     */
    private static final Path FILE = Path.of("config", "adminpanel", "reports.nbt");

    /**
     * Insertion-ordered, so save writes reports in creation or load order, and the put in resolve
     * keeps a report in its original slot.
     */
    private static final Map<Integer, ReportEntry> REPORTS = new LinkedHashMap<>();
    /**
     * Next id to hand out; saved as next_id so ids carry on across restarts.
     */
    private static int nextId = 1;
    private static boolean loaded = false;

    /** Se dispara cada vez que entra un reporte nuevo. */
    private static volatile Consumer<ReportEntry> newReportListener = null;

    public static void setNewReportListener(Consumer<ReportEntry> listener) {
        newReportListener = listener;
    }

    private ReportManager() {
    }

    private static void ensureLoaded() {
        if (loaded) {
            return;
        }
        // The flag is set before the read, so loading is tried only once per run, even when the
        // file is missing or the read fails.
        loaded = true;
        if (!Files.exists(FILE)) {
            return;
        }
        try {
            CompoundTag root = NbtIo.m_128953_(FILE.toFile());
            if (root == null) {
                return;
            }
            // A file without next_id restarts numbering at 1.
            nextId = root.m_128441_("next_id") ? root.m_128451_("next_id") : 1;
            // 10 = tipo compuesto
            ListTag list = root.m_128437_("reports", 10);
            for (Tag element : list) {
                if (!(element instanceof CompoundTag entry)) {
                    continue;
                }
                // An entry that fails to parse is skipped, and the next save rewrites the file
                // without it.
                ReportEntry parsed = parse(entry);
                if (parsed != null) {
                    REPORTS.put(parsed.id(), parsed);
                }
            }
        } catch (IOException e) {
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudieron cargar los reportes", e);
        }
    }

    private static ReportEntry parse(CompoundTag entry) {
        try {
            int id = entry.m_128451_("id");
            // UUID.fromString throws IllegalArgumentException on malformed text; the catch below
            // turns that into null, which makes the loader skip the entry.
            UUID reporterUuid = UUID.fromString(entry.m_128461_("reporter_uuid"));
            String reporterName = entry.m_128461_("reporter_name");
            UUID targetUuid = UUID.fromString(entry.m_128461_("target_uuid"));
            String targetName = entry.m_128461_("target_name");
            String reason = entry.m_128461_("reason");
            long createdAt = entry.m_128454_("created_at");
            // Any status text other than exactly "RESOLVED" is read back as PENDING.
            Status status = entry.m_128461_("status").equals("RESOLVED")
                    ? Status.RESOLVED : Status.PENDING;
            // These defaults mirror save: resolved_by is absent when resolvedBy was null, and
            // resolved_at and resolution_note fall back to -1 and "".
            String resolvedBy = entry.m_128441_("resolved_by") ? entry.m_128461_("resolved_by") : null;
            long resolvedAt = entry.m_128441_("resolved_at") ? entry.m_128454_("resolved_at") : -1;
            String resolutionNote = entry.m_128441_("resolution_note") ? entry.m_128461_("resolution_note") : "";
            return new ReportEntry(id, reporterUuid, reporterName, targetUuid, targetName, reason, createdAt,
                    status, resolvedBy, resolvedAt, resolutionNote);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static void save() {
        CompoundTag root = new CompoundTag();
        root.m_128405_("next_id", nextId);
        ListTag list = new ListTag();
        for (ReportEntry r : REPORTS.values()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128405_("id", r.id());
            entry.m_128359_("reporter_uuid", r.reporterUuid().toString());
            entry.m_128359_("reporter_name", r.reporterName());
            entry.m_128359_("target_uuid", r.targetUuid().toString());
            entry.m_128359_("target_name", r.targetName());
            entry.m_128359_("reason", r.reason());
            entry.m_128356_("created_at", r.createdAt());
            entry.m_128359_("status", r.status().name());
            if (r.resolvedBy() != null) {
                entry.m_128359_("resolved_by", r.resolvedBy());
            }
            // resolved_at is written even for pending reports, where it is -1, and parse reads it
            // back unchanged.
            entry.m_128356_("resolved_at", r.resolvedAt());
            entry.m_128359_("resolution_note", r.resolutionNote());
            list.add(entry);
        }
        root.m_128365_("reports", list);

        try {
            // Creates config/adminpanel on the first save; an IOException is only logged, and the
            // map keeps the change.
            Files.createDirectories(FILE.getParent());
            NbtIo.m_128955_(root, FILE.toFile());
        } catch (IOException e) {
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudieron guardar los reportes", e);
        }
    }

    public static ReportEntry createReport(UUID reporterUuid, String reporterName, UUID targetUuid,
                                           String targetName, String reason) {
        ensureLoaded();
        // Post-increment: with nextId at 5 this report gets id 5, and next_id 6 is saved with it.
        int id = nextId++;
        ReportEntry entry = new ReportEntry(id, reporterUuid, reporterName, targetUuid, targetName, reason,
                Instant.now().toEpochMilli(), Status.PENDING, null, -1, "");
        REPORTS.put(id, entry);
        save();

        // The volatile field is read once into a local so the null check and the call see the same
        // listener. It runs synchronously on this thread after the report is already saved.
        Consumer<ReportEntry> listener = newReportListener;
        if (listener != null) {
            listener.accept(entry);
        }
        return entry;
    }

    /** Marca el reporte como resuelto con una nota ("" = sin nota). */
    public static ReportEntry resolve(int id, String staffName, String note) {
        ensureLoaded();
        ReportEntry entry = REPORTS.get(id);
        // An unknown id returns null. An already resolved report comes back unchanged and nothing
        // is saved, so the first resolver's name, time and note stay.
        if (entry == null || entry.status() == Status.RESOLVED) {
            return entry;
        }
        ReportEntry updated = entry.resolved(staffName, note);
        REPORTS.put(id, updated);
        save();
        return updated;
    }

    public static List<ReportEntry> listPending() {
        ensureLoaded();
        List<ReportEntry> result = new ArrayList<>();
        for (ReportEntry r : REPORTS.values()) {
            if (r.status() == Status.PENDING) {
                result.add(r);
            }
        }
        // Oldest first; List.sort is stable, so reports with the same createdAt keep their map
        // order.
        result.sort(Comparator.comparingLong(ReportEntry::createdAt));
        return result;
    }

    /** Reportes ya resueltos, los mas recientes primero. */
    public static List<ReportEntry> listResolved() {
        ensureLoaded();
        List<ReportEntry> result = new ArrayList<>();
        for (ReportEntry r : REPORTS.values()) {
            if (r.status() == Status.RESOLVED) {
                result.add(r);
            }
        }
        // Most recently resolved first; a resolved entry loaded without resolved_at has -1 and so
        // sorts last.
        result.sort(Comparator.comparingLong(ReportEntry::resolvedAt).reversed());
        return result;
    }

    /**
     * Same filter as listPending, but it only counts and builds no list.
     */
    public static int countPending() {
        ensureLoaded();
        int count = 0;
        for (ReportEntry r : REPORTS.values()) {
            if (r.status() == Status.PENDING) {
                count++;
            }
        }
        return count;
    }
}
