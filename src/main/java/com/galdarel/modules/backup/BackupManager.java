package com.galdarel.modules.backup;

import com.galdarel.AdminPanelMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.FormatStyle;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.function.Predicate;
import java.util.stream.Stream;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.storage.LevelResource;

/**
 * Backups del mundo y de los datos del panel.
 *
 * <p>Un backup del mundo copia level.dat, las carpetas de regiones y el playerdata de
 * todas las dimensiones a config/adminpanel/backups/&lt;fecha&gt;, en un hilo aparte para no
 * bloquear el servidor. El backup de datos copia config/adminpanel/ (sin las carpetas de
 * backups) a config/adminpanel/backups-data/&lt;fecha&gt;. Las carpetas son el propio
 * registro: no hay indice.</p>
 */
public final class BackupManager {
    private static final Path PANEL_DIR = Path.of("config", "adminpanel");
    private static final Path BACKUP_DIR = PANEL_DIR.resolve("backups");
    private static final Path DATA_BACKUP_DIR = PANEL_DIR.resolve("backups-data");
    private static final DateTimeFormatter NAME_FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd_HH-mm-ss");

    private static final AtomicBoolean IN_PROGRESS = new AtomicBoolean(false);

    /** Un backup del mundo guardado en config/adminpanel/backups/. */
    public record BackupEntry(String name, long createdAt, long sizeBytes) {

        public String createdAtDisplay() {
            return DateTimeFormatter.ofLocalizedDateTime(FormatStyle.SHORT)
                    .withLocale(Locale.forLanguageTag("es"))
                    .format(LocalDateTime.ofInstant(Instant.ofEpochMilli(createdAt), ZoneId.systemDefault()));
        }

        /** Tamaño legible, p. ej. "123.4 MB". */
        public String sizeDisplay() {
            if (sizeBytes < 1024) return sizeBytes + " B";
            String[] units = {"KB", "MB", "GB", "TB"};
            double size = sizeBytes;
            int unit = -1;
            while (size >= 1024 && unit < units.length - 1) {
                size /= 1024;
                unit++;
            }
            return String.format(Locale.ROOT, "%.1f %s", size, units[unit]);
        }
    }

    private BackupManager() {}

    public static boolean isBackupInProgress() {
        return IN_PROGRESS.get();
    }

    /**
     * Guarda el mundo y lanza la copia en segundo plano. Avisa al staff al terminar.
     *
     * @return false si ya habia un backup en curso o no se pudo preparar
     */
    public static boolean startBackup(MinecraftServer server, ServerPlayer staff) {
        if (!IN_PROGRESS.compareAndSet(false, true)) return false;

        Path target;
        Path worldDir;
        try {
            // Guardado en el hilo del servidor, para que los archivos esten al dia.
            server.m_6846_().m_11302_();
            server.m_129885_(true, true, true);
            worldDir = server.m_129843_(LevelResource.f_78182_).toAbsolutePath().normalize();
            target = newFolder(BACKUP_DIR);
        } catch (IOException | RuntimeException e) {
            IN_PROGRESS.set(false);
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudo preparar el backup del mundo", e);
            return false;
        }

        UUID staffUuid = staff.m_20148_();
        Thread worker = new Thread(() -> {
            boolean ok;
            try {
                copyTree(worldDir, target, BackupManager::isWorldFile);
                ok = true;
                AdminPanelMod.LOGGER.info("[AdminPanel] Backup del mundo creado: {}", target);
            } catch (IOException | RuntimeException e) {
                ok = false;
                AdminPanelMod.LOGGER.error("[AdminPanel] Fallo el backup del mundo", e);
            }
            boolean success = ok;
            // Se termina en el hilo del servidor: se libera el flag y se avisa al staff.
            server.execute(() -> {
                IN_PROGRESS.set(false);
                ServerPlayer online = server.m_6846_().m_11259_(staffUuid);
                if (online == null) return;
                online.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                        .m_7220_(success
                                ? Component.m_237113_("Backup del mundo terminado: " + target.getFileName())
                                        .m_130940_(ChatFormatting.GREEN)
                                : Component.m_237113_("El backup del mundo fallo. Revisa el log del servidor.")
                                        .m_130940_(ChatFormatting.RED)));
            });
        }, "AdminPanel-Backup");
        worker.setDaemon(true);
        worker.start();
        return true;
    }

    /** Copia config/adminpanel/ (sin las carpetas de backups) a backups-data/&lt;fecha&gt;. */
    public static boolean backupPanelData(ServerPlayer staff) {
        try {
            Path target = newFolder(DATA_BACKUP_DIR);
            // copyTree ya deja fuera backups/ y backups-data/.
            copyTree(PANEL_DIR.toAbsolutePath().normalize(), target, file -> true);
            AdminPanelMod.LOGGER.info("[AdminPanel] Backup de datos del panel creado: {}", target);
            return true;
        } catch (IOException | RuntimeException e) {
            AdminPanelMod.LOGGER.error("[AdminPanel] Fallo el backup de datos del panel", e);
            return false;
        }
    }

    /** Backups del mundo, los mas recientes primero. */
    public static List<BackupEntry> listBackups() {
        List<BackupEntry> result = new ArrayList<>();
        if (!Files.isDirectory(BACKUP_DIR)) return result;
        try (Stream<Path> dirs = Files.list(BACKUP_DIR)) {
            for (Path dir : (Iterable<Path>) dirs.filter(Files::isDirectory)::iterator) {
                String name = dir.getFileName().toString();
                result.add(new BackupEntry(name, createdAt(dir, name), sizeOf(dir)));
            }
        } catch (IOException e) {
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudieron listar los backups", e);
        }
        result.sort(Comparator.comparingLong(BackupEntry::createdAt).reversed()
                .thenComparing(BackupEntry::name, Comparator.reverseOrder()));
        return result;
    }

    /** Borra un backup del mundo. @return false si no existe o no se pudo borrar. */
    public static boolean deleteBackup(String name) {
        Path dir = BACKUP_DIR.resolve(name).normalize();
        if (!BACKUP_DIR.equals(dir.getParent()) || !Files.isDirectory(dir)) return false;
        try (Stream<Path> files = Files.walk(dir)) {
            for (Path file : (Iterable<Path>) files.sorted(Comparator.reverseOrder())::iterator) {
                Files.delete(file);
            }
            return true;
        } catch (IOException e) {
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudo borrar el backup {}", name, e);
            return false;
        }
    }

    /** level.dat y lo que cuelga de carpetas region/ o playerdata/, en cualquier dimension. */
    private static boolean isWorldFile(Path relative) {
        if (relative.getNameCount() == 1) return relative.toString().equals("level.dat");
        for (Path part : relative) {
            String name = part.toString();
            if (name.equals("region") || name.equals("playerdata")) return true;
        }
        return false;
    }

    /** Copia los archivos de {@code source} cuya ruta relativa acepte el filtro. */
    private static void copyTree(Path source, Path target, Predicate<Path> filter) throws IOException {
        Path backupsRoot = BACKUP_DIR.toAbsolutePath().normalize();
        Path dataRoot = DATA_BACKUP_DIR.toAbsolutePath().normalize();
        try (Stream<Path> files = Files.walk(source)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                Path absolute = file.toAbsolutePath().normalize();
                // Nunca se copia un backup dentro de otro.
                if (absolute.startsWith(backupsRoot) || absolute.startsWith(dataRoot)) continue;
                Path relative = source.relativize(file);
                if (!filter.test(relative)) continue;
                Path destination = target.resolve(relative.toString());
                Files.createDirectories(destination.getParent());
                Files.copy(file, destination, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
            }
        }
    }

    /** Carpeta nueva con la fecha actual; si ya existe (mismo segundo) se le añade un sufijo. */
    private static Path newFolder(Path parent) throws IOException {
        String base = LocalDateTime.now().format(NAME_FMT);
        Path dir = parent.resolve(base);
        for (int i = 2; Files.exists(dir); i++) {
            dir = parent.resolve(base + "_" + i);
        }
        Files.createDirectories(dir);
        return dir;
    }

    private static long createdAt(Path dir, String name) {
        try {
            String stamp = name.length() > 19 ? name.substring(0, 19) : name;
            return LocalDateTime.parse(stamp, NAME_FMT).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (DateTimeParseException e) {
            try {
                return Files.getLastModifiedTime(dir).toMillis();
            } catch (IOException ignored) {
                return 0L;
            }
        }
    }

    private static long sizeOf(Path dir) {
        try (Stream<Path> files = Files.walk(dir)) {
            return files.filter(Files::isRegularFile).mapToLong(file -> {
                try {
                    return Files.size(file);
                } catch (IOException e) {
                    return 0L;
                }
            }).sum();
        } catch (IOException e) {
            return 0L;
        }
    }
}
