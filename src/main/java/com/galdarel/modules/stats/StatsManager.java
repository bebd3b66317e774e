package com.galdarel.modules.stats;

import com.galdarel.AdminPanelMod;
import com.galdarel.modules.logging.ActionLogger;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;
import net.minecraft.server.MinecraftServer;

/**
 * Modulo DASHBOARD / ESTADISTICAS.
 *
 * Mantiene estadisticas basicas de conexiones, persistidas en
 * config/adminpanel/stats.nbt. Se alimenta a traves de
 * {@link #onPlayerJoin(MinecraftServer, UUID)}.
 *
 * Las estadisticas de acciones de staff y sanciones se derivan del
 * historial de ActionLogger.
 */
public final class StatsManager {

    private static final int RETENTION_DAYS = 90; // Guardamos hasta 90 dias.
    private static final DateTimeFormatter DATE_FMT = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final Path FILE = Path.of("config", "adminpanel", "stats.nbt");

    /** Resumen de un dia concreto: pico de jugadores y conexiones unicas. */
    public record DayStats(LocalDate date, int peakPlayers, Set<UUID> uniquePlayers) {}

    private static final Map<LocalDate, Integer> PEAK_BY_DAY = new HashMap<>();
    private static final Map<LocalDate, Set<UUID>> UNIQUES_BY_DAY = new HashMap<>();
    private static boolean loaded = false;

    private StatsManager() {}

    private static void ensureLoaded() {
        if (loaded) return;
        loaded = true;
        if (!Files.exists(FILE)) return;
        try {
            CompoundTag root = NbtIo.m_128953_(FILE.toFile());
            if (root == null) return;
            ListTag days = root.m_128437_("days", 10);
            for (Tag element : days) {
                if (!(element instanceof CompoundTag entry)) continue;
                try {
                    LocalDate date = LocalDate.parse(entry.m_128461_("date"), DATE_FMT);
                    int peak = entry.m_128451_("peak");
                    Set<UUID> uniques = new HashSet<>();
                    ListTag uniqueList = entry.m_128437_("uniques", 8);
                    for (Tag u : uniqueList) {
                        try {
                            uniques.add(UUID.fromString(u.m_7916_()));
                        } catch (IllegalArgumentException ignored) {
                        }
                    }
                    PEAK_BY_DAY.put(date, peak);
                    UNIQUES_BY_DAY.put(date, uniques);
                } catch (Exception ignored) {
                }
            }
        } catch (IOException e) {
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudieron cargar las estadisticas", e);
            // Sin leer, no se marca como cargado: save() no sobrescribe el archivo.
            loaded = false;
        }
    }

    private static void save() {
        if (!loaded) return;
        pruneOldEntries();
        CompoundTag root = new CompoundTag();
        ListTag days = new ListTag();
        for (Map.Entry<LocalDate, Integer> entry : PEAK_BY_DAY.entrySet()) {
            CompoundTag dayNbt = new CompoundTag();
            dayNbt.m_128359_("date", entry.getKey().format(DATE_FMT));
            dayNbt.m_128405_("peak", entry.getValue());
            ListTag uniqueList = new ListTag();
            for (UUID uuid : UNIQUES_BY_DAY.getOrDefault(entry.getKey(), Set.of())) {
                uniqueList.add(StringTag.m_129297_(uuid.toString()));
            }
            dayNbt.m_128365_("uniques", uniqueList);
            days.add(dayNbt);
        }
        root.m_128365_("days", days);
        try {
            Files.createDirectories(FILE.getParent());
            NbtIo.m_128955_(root, FILE.toFile());
        } catch (IOException e) {
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudieron guardar las estadisticas", e);
        }
    }

    /** Elimina estadisticas de dias mas antiguos que {@link #RETENTION_DAYS}. */
    private static void pruneOldEntries() {
        LocalDate cutoff = LocalDate.now().minusDays(RETENTION_DAYS);
        PEAK_BY_DAY.keySet().removeIf(date -> date.isBefore(cutoff));
        UNIQUES_BY_DAY.keySet().removeIf(date -> date.isBefore(cutoff));
    }

    /**
     * Registra un evento de "jugador conectado" para actualizar pico del dia
     * y conexiones unicas. Debe llamarse desde el handler de conexion.
     */
    public static void onPlayerJoin(MinecraftServer server, UUID uuid) {
        ensureLoaded();
        LocalDate today = LocalDate.now();
        int currentOnline = server.m_6846_().m_11309_();
        int previousPeak = PEAK_BY_DAY.getOrDefault(today, 0);
        if (currentOnline > previousPeak) {
            PEAK_BY_DAY.put(today, currentOnline);
        }
        UNIQUES_BY_DAY.computeIfAbsent(today, k -> new HashSet<>()).add(uuid);
        save();
    }

    /**
     * Devuelve las estadisticas de los ultimos n dias, de mas reciente a
     * mas antiguo. Los dias sin datos se devuelven con pico 0 y set vacio.
     */
    public static List<DayStats> getRecentStats(int days) {
        ensureLoaded();
        List<DayStats> result = new ArrayList<>();
        LocalDate today = LocalDate.now();
        for (int i = 0; i < days; i++) {
            LocalDate date = today.minusDays(i);
            int peak = PEAK_BY_DAY.getOrDefault(date, 0);
            Set<UUID> uniques = UNIQUES_BY_DAY.getOrDefault(date, Set.of());
            result.add(new DayStats(date, peak, uniques));
        }
        return result;
    }

    /** Jugadores unicos en los ultimos n dias (cada jugador cuenta una sola vez). */
    public static int countUniquePlayers(int days) {
        ensureLoaded();
        Set<UUID> all = new HashSet<>();
        for (DayStats stats : getRecentStats(days)) {
            all.addAll(stats.uniquePlayers());
        }
        return all.size();
    }

    /** Pico absoluto de online en los ultimos n dias. */
    public static int peakInLastDays(int days) {
        ensureLoaded();
        int max = 0;
        for (DayStats stats : getRecentStats(days)) {
            max = Math.max(max, stats.peakPlayers());
        }
        return max;
    }

    /**
     * Cuenta acciones de staff por modulo en los ultimos n dias, usando
     * el historial del ActionLogger.
     */
    public static Map<String, Integer> countActionsByModule(int days) {
        Map<String, Integer> counts = new HashMap<>();
        for (ActionLogger.LogEntry entry : ActionLogger.readRecent(days)) {
            counts.merge(entry.module(), 1, Integer::sum);
        }
        return counts;
    }

    /** Cuenta sanciones registradas en los ultimos n dias (modulo "sanctions" en el log). */
    public static int countSanctions(int days) {
        int count = 0;
        for (ActionLogger.LogEntry entry : ActionLogger.readRecent(days)) {
            if (entry.module().equals("sanctions")) count++;
        }
        return count;
    }
}
