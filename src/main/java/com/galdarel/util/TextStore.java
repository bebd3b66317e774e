package com.galdarel.util;

import com.galdarel.AdminPanelMod;

import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.Properties;

/**
 * Lectura y escritura de los archivos de texto editables a mano de config/adminpanel/.
 * <p>
 * Todo va en UTF-8, porque los archivos llevan codigos con '&amp;', '§' y tildes.
 * Ningun metodo lanza excepciones comprobadas.
 */
public final class TextStore {

    private static final DateTimeFormatter DATE_FORMAT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private TextStore() {
    }

    /** Lee un archivo de propiedades. Si falta o no se puede leer, devuelve unas propiedades vacias. */
    public static Properties read(Path file) {
        Properties props = new Properties();
        if (!Files.exists(file)) return props;
        try (Reader reader = Files.newBufferedReader(file, StandardCharsets.UTF_8)) {
            props.load(reader);
        } catch (IOException | IllegalArgumentException ex) {
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudo leer {}", file, ex);
        }
        return props;
    }

    /** Escribe el texto entero, creando las carpetas que falten. Si falla, lo anota en el log. */
    public static void write(Path file, String content) {
        try {
            Path parent = file.getParent();
            if (parent != null) Files.createDirectories(parent);
            Files.writeString(file, content, StandardCharsets.UTF_8);
        } catch (IOException ex) {
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudo guardar {}", file, ex);
        }
    }

    /** Escapa un valor para que {@link #read(Path)} lo devuelva tal cual. */
    public static String escape(String value) {
        if (value == null) return "";
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
                case '\\' -> sb.append("\\\\");
                case '\n' -> sb.append("\\n");
                case '\r' -> sb.append("\\r");
                case '\t' -> sb.append("\\t");
                case ' ' -> sb.append(i == 0 ? "\\ " : " ");
                default -> sb.append(c);
            }
        }
        return sb.toString();
    }

    /** Fecha en formato yyyy-MM-dd HH:mm:ss, en la zona horaria del sistema. */
    public static String formatDate(long epochMillis) {
        return DATE_FORMAT.format(LocalDateTime.ofInstant(Instant.ofEpochMilli(epochMillis), ZoneId.systemDefault()));
    }

    /** Inverso de {@link #formatDate(long)}; si el texto falta o no se entiende, devuelve {@code fallback}. */
    public static long parseDate(String raw, long fallback) {
        if (raw == null || raw.isBlank()) return fallback;
        try {
            return LocalDateTime.parse(raw.trim(), DATE_FORMAT)
                    .atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (DateTimeParseException ex) {
            return fallback;
        }
    }

    /** Aparta un archivo antiguo ya migrado (p. ej. bans.nbt -> bans.nbt.migrated) para no migrarlo otra vez. */
    public static void archiveLegacy(Path legacyFile) {
        try {
            Files.move(legacyFile, legacyFile.resolveSibling(legacyFile.getFileName() + ".migrated"),
                    StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException ex) {
            AdminPanelMod.LOGGER.warn("[AdminPanel] No se pudo apartar {}", legacyFile, ex);
        }
    }
}
