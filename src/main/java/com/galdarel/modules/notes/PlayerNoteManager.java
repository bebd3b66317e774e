/*
 * Keeps staff notes in memory, keyed by player UUID, with each player's list stored oldest first.
 * The notes are mirrored to notes.properties. The map is filled lazily by ensureLoaded, or
 * refilled by reload, from numbered note.N entries. Every change through addNote or removeNoteAt
 * rewrites the whole file from memory. Callers get each player's notes newest first, and
 * removeNoteAt takes its index in that same reversed order.
 */
package com.galdarel.modules.notes;

import com.galdarel.AdminPanelMod;
import com.galdarel.util.TextStore;

import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/** Notas internas del staff sobre jugadores, persistentes en un archivo de propiedades editable a mano. */
public final class PlayerNoteManager {

    /**
     * One note, where createdAt holds epoch milliseconds taken either from the clock in addNote or
     * from the date field in the file.
     */
    public record Note(String authorName, String text, long createdAt) {

        /**
         * Formats createdAt in the JVM's default time zone with the short localized Spanish style,
         * so the exact text depends on the platform's locale data.
         */
        public String createdAtDisplay() {
            DateTimeFormatter formatter =
                    DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)
                            .withLocale(Locale.forLanguageTag("es"));
            return formatter.format(LocalDateTime.ofInstant(
                    Instant.ofEpochMilli(createdAt), ZoneId.systemDefault()));
        }
    }

    private static final Path FILE = Path.of("config", "adminpanel", "notes.properties");
    // Notas de cada jugador, de la mas antigua a la mas reciente. LinkedHashMap para que la
    // numeracion del archivo no se baraje entre guardados.
    private static final Map<UUID, List<Note>> NOTES = new LinkedHashMap<>();
    /**
     * Set at the start of load, so a missing file still counts as loaded and is not checked again
     * until reload.
     */
    private static boolean loaded = false;

    private PlayerNoteManager() {
    }

    private static void ensureLoaded() {
        if (!loaded) load();
    }

    public static synchronized void reload() {
        load();
    }

    private static synchronized void load() {
        loaded = true;
        NOTES.clear();
        if (!Files.exists(FILE)) return;

        java.util.Properties props = TextStore.read(FILE);
        // Mismo criterio que BanManager: corte en 50 huecos seguidos.
        int misses = 0;
        // Scanning stops after 50 consecutive numbers without a uuid. With notes 1, 2 and 40, all
        // three load, because 3 to 39 are only 37 misses. A note numbered 100 after note 2 would
        // be lost, because 3 to 52 already make 50 misses.
        for (int i = 1; misses < 50; i++) {
            String uuidStr = props.getProperty("note." + i + ".uuid");
            if (uuidStr == null || uuidStr.isBlank()) {
                misses++;
                continue;
            }
            misses = 0;

            UUID uuid;
            try {
                uuid = UUID.fromString(uuidStr.trim());
            } catch (IllegalArgumentException ignored) {
                AdminPanelMod.LOGGER.warn("[AdminPanel] notes.properties: UUID invalido en note.{} ('{}'), entrada ignorada",
                        i, uuidStr);
                // The miss counter was already reset above, so an entry dropped for a bad UUID
                // still restarts the gap count.
                continue;
            }

            // Entries are appended in file-number order, so each player's list stays oldest first.
            // The current time is what parseDate gets as its fallback date.
            NOTES.computeIfAbsent(uuid, k -> new ArrayList<>()).add(new Note(
                    props.getProperty("note." + i + ".author", ""),
                    props.getProperty("note." + i + ".text", ""),
                    TextStore.parseDate(props.getProperty("note." + i + ".date"), Instant.now().toEpochMilli())));
        }
    }

    private static void save() {
        StringBuilder sb = new StringBuilder();
        sb.append("# ============================================================\n");
        sb.append("# AdminPanel - Notas del staff por jugador\n");
        sb.append("# ============================================================\n");
        sb.append("# Editable a mano. Aplica los cambios con /panel reload.\n");
        sb.append("# OJO: si agregas o borras notas desde el panel, este archivo se\n");
        sb.append("# reescribe entero y se pierden tus comentarios.\n");
        sb.append("#\n");
        sb.append("# uuid    UUID del jugador (obligatorio; sin el se ignora la entrada)\n");
        sb.append("# author  quien escribio la nota\n");
        sb.append("# text    texto de la nota\n");
        sb.append("# date    cuando se escribio (yyyy-MM-dd HH:mm:ss)\n");
        sb.append("#\n");
        sb.append("# Para quitar una nota a mano, borra sus 4 lineas. No hace falta\n");
        sb.append("# renumerar el resto.\n");
        sb.append("\n");

        // Numbering restarts at 1 and runs across all players in map insertion order, so gaps left
        // by hand-deleted notes disappear after any save.
        int i = 1;
        for (Map.Entry<UUID, List<Note>> entry : NOTES.entrySet()) {
            for (Note note : entry.getValue()) {
                sb.append("note.").append(i).append(".uuid=").append(entry.getKey()).append("\n");
                sb.append("note.").append(i).append(".author=").append(TextStore.escape(note.authorName())).append("\n");
                sb.append("note.").append(i).append(".text=").append(TextStore.escape(note.text())).append("\n");
                sb.append("note.").append(i).append(".date=").append(TextStore.formatDate(note.createdAt())).append("\n");
                sb.append("\n");
                i++;
            }
        }

        TextStore.write(FILE, sb.toString());
    }

    public static void addNote(UUID target, String authorName, String text) {
        ensureLoaded();
        NOTES.computeIfAbsent(target, k -> new ArrayList<>())
                .add(new Note(authorName, text, Instant.now().toEpochMilli()));
        save();
    }

    /** Notas del jugador, de la mas reciente a la mas antigua. */
    public static List<Note> getNotes(UUID uuid) {
        ensureLoaded();
        List<Note> list = NOTES.get(uuid);
        List<Note> result = list == null ? new ArrayList<>() : new ArrayList<>(list);
        // The reversal is done on a copy, so the stored oldest-first list is untouched. An unknown
        // player gets an empty list.
        Collections.reverse(result);
        return result;
    }

    /**
     * Borra la nota en la posicion {@code index} del orden de {@link #getNotes(UUID)} (la mas reciente primero).
     *
     * @return true si existia
     */
    public static boolean removeNoteAt(UUID uuid, int index) {
        ensureLoaded();
        List<Note> list = NOTES.get(uuid);
        if (list == null || index < 0 || index >= list.size()) return false;
        // Converts the newest-first index back to stored order. With three notes, index 0 removes
        // position 2, the newest, and index 2 removes position 0.
        list.remove(list.size() - 1 - index);
        if (list.isEmpty()) NOTES.remove(uuid);
        save();
        return true;
    }
}
