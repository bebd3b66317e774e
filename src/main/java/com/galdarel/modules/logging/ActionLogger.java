package com.galdarel.modules.logging;

import com.galdarel.AdminPanelMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.server.level.ServerPlayer;

/**
 * Sistema de auditoria de AdminPanel.
 * <p>
 * Registra cada accion administrativa en un archivo por dia dentro de
 * {@code config/adminpanel/logs/}, en formato de texto delimitado por pipes.
 *
 * <p>Formato de cada linea:
 * <pre>
 * YYYY-MM-DD|HH:MM:SS|modulo|accion|staff (uuid)|objetivo (uuid)|detalle
 * </pre>
 */
public final class ActionLogger {

    private static final DateTimeFormatter DATE_FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME_FMT = DateTimeFormatter.ofPattern("HH:mm:ss");

    private static Path logDir;

    private ActionLogger() {
    }

    public static void init() {
        logDir = Path.of("config", "adminpanel", "logs");
        try {
            Files.createDirectories(logDir);
        } catch (IOException e) {
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudo crear el directorio de logs", e);
        }
    }

    // --- API de registro --------------------------------------------------

    /** Registra una accion sobre un jugador objetivo (online o no). */
    public static void log(ServerPlayer staff, UUID targetUuid,
                           String targetName, String module, String action) {
        log(staff, targetUuid, targetName, module, action, "");
    }

    public static void log(ServerPlayer staff, UUID targetUuid,
                           String targetName, String module, String action, String detail) {
        if (logDir == null) {
            init();
        }

        LocalDateTime now = LocalDateTime.now();
        String date = now.format(DATE_FMT);
        String time = now.format(TIME_FMT);
        String staffInfo = staff.m_36316_().getName() + " (" + staff.m_20149_() + ")";
        String targetInfo;
        if (targetUuid != null) {
            targetInfo = (targetName != null ? targetName : "?") + " (" + targetUuid + ")";
        } else {
            targetInfo = "-";
        }

        String line = String.join("|",
                date,
                time,
                sanitize(module),
                sanitize(action),
                sanitize(staffInfo),
                sanitize(targetInfo),
                sanitize(detail)
        ) + System.lineSeparator();

        Path file = logDir.resolve(date + ".log");
        try {
            Files.writeString(file, line, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        } catch (IOException e) {
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudo escribir el log de auditoria", e);
        }
    }

    /** Evita que caracteres separadores rompan el formato de las lineas. */
    private static String sanitize(String value) {
        if (value == null) {
            return "";
        }
        return value.replace('|', '/').replace('\n', ' ').replace('\r', ' ');
    }

    /** Registra una accion sin objetivo. */
    public static void log(ServerPlayer staff, String module, String action) {
        log(staff, null, null, module, action);
    }

    // --- Lectura de registros --------------------------------------------

    /**
     * Un registro estructurado para mostrar en la UI.
     */
    public record LogEntry(
            LocalDate date,
            String time,
            String module,
            String action,
            String staffInfo,
            String targetInfo,
            String detail
    ) {
        /** "Nombre (uuid)" -> "Nombre". */
        public String staffName() {
            return extractName(staffInfo);
        }

        /** "Nombre (uuid)" -> "Nombre". */
        public String targetName() {
            return extractName(targetInfo);
        }

        private static String extractName(String info) {
            if (info == null || info.equals("-")) {
                return "-";
            }
            int idx = info.indexOf(" (");
            return idx >= 0 ? info.substring(0, idx) : info;
        }

        /** Linea corta para mostrar en el panel. */
        public String displayLine() {
            return date + " " + time
                    + " | " + module + "/" + action
                    + " | " + staffName()
                    + (targetInfo.equals("-") ? "" : " -> " + targetName())
                    + (detail != null && !detail.isEmpty() ? " (" + detail + ")" : "");
        }
    }

    /**
     * Lee los registros de los ultimos {@code days} dias, del mas reciente al
     * mas antiguo.
     */
    public static List<LogEntry> readRecent(int days) {
        if (logDir == null) {
            init();
        }

        List<LogEntry> result = new ArrayList<>();
        LocalDate today = LocalDate.now();

        for (int i = 0; i < days; i++) {
            LocalDate date = today.minusDays(i);
            Path file = logDir.resolve(date.format(DATE_FMT) + ".log");
            if (!Files.exists(file)) {
                continue;
            }

            try (Stream<String> lines = Files.lines(file)) {
                lines.forEach(line -> {
                    LogEntry entry = parseLine(date, line);
                    if (entry != null) {
                        result.add(entry);
                    }
                });
            } catch (IOException e) {
                AdminPanelMod.LOGGER.error("[AdminPanel] No se pudo leer el log {}", file, e);
            }
        }

        // Los mas recientes primero: fecha y hora descendentes.
        result.sort(Comparator.comparing(LogEntry::date)
                .thenComparing(LogEntry::time)
                .reversed());
        return result;
    }

    /**
     * Lee los registros de los ultimos {@code days} dias y devuelve solo los
     * que cumplen el filtro.
     */
    public static List<LogEntry> readFiltered(int days, Predicate<LogEntry> filter) {
        List<LogEntry> all = readRecent(days);
        List<LogEntry> result = new ArrayList<>();
        for (LogEntry entry : all) {
            if (filter.test(entry)) {
                result.add(entry);
            }
        }
        return result;
    }

    private static LogEntry parseLine(LocalDate date, String line) {
        String[] parts = line.split("\\|", 7);
        if (parts.length < 6) {
            return null;
        }
        String detail = parts.length >= 7 ? parts[6] : "";
        return new LogEntry(date, parts[1], parts[2], parts[3], parts[4], parts[5], detail);
    }

    // --- Exportacion ------------------------------------------------------

    /**
     * Exporta una lista de entradas a un archivo CSV en
     * {@code config/adminpanel/exports/}. Devuelve la ruta del archivo creado.
     */
    public static Path exportToCsv(List<LogEntry> entries) throws IOException {
        Path exportDir = Path.of("config", "adminpanel", "exports");
        Files.createDirectories(exportDir);

        String filename = "audit_export_"
                + LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss"))
                + ".csv";
        Path file = exportDir.resolve(filename);

        StringBuilder sb = new StringBuilder();
        sb.append("fecha,hora,modulo,accion,staff,objetivo,detalle")
                .append(System.lineSeparator());
        for (LogEntry entry : entries) {
            sb.append(csvField(entry.date().toString())).append(',')
                    .append(csvField(entry.time())).append(',')
                    .append(csvField(entry.module())).append(',')
                    .append(csvField(entry.action())).append(',')
                    .append(csvField(entry.staffInfo())).append(',')
                    .append(csvField(entry.targetInfo())).append(',')
                    .append(csvField(entry.detail()))
                    .append(System.lineSeparator());
        }
        Files.writeString(file, sb.toString());
        return file;
    }

    /** Envuelve un campo en comillas y escapa las comillas internas. */
    private static String csvField(String value) {
        if (value == null) {
            return "";
        }
        String escaped = value.replace("\"", "\"\"");
        return "\"" + escaped + "\"";
    }
}
