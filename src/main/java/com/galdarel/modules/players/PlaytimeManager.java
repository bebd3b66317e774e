package com.galdarel.modules.players;

import com.galdarel.AdminPanelMod;
import com.galdarel.modules.sanctions.DurationUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.server.level.ServerPlayer;

/**
 * Tiempo jugado por jugador.
 *
 * La sesion empieza al conectarse y su duracion se suma al total al desconectarse.
 * Los totales se guardan en config/adminpanel/playtime.nbt y se consultan desde memoria.
 */
public final class PlaytimeManager {

    private static final Path FILE = Path.of("config", "adminpanel", "playtime.nbt");

    /** Momento de entrada de cada jugador conectado. */
    private static final Map<UUID, Long> SESSION_START = new HashMap<>();
    /** Tiempo total acumulado de sesiones ya terminadas, en milisegundos. */
    private static final Map<UUID, Long> TOTALS = new HashMap<>();
    private static boolean loaded = false;

    private PlaytimeManager() {}

    private static void ensureLoaded() {
        if (loaded) return;
        loaded = true;
        if (!Files.exists(FILE)) return;
        try {
            CompoundTag root = NbtIo.m_128953_(FILE.toFile());
            if (root == null) return;
            ListTag players = root.m_128437_("players", 10);
            for (Tag element : players) {
                if (!(element instanceof CompoundTag entry)) continue;
                try {
                    TOTALS.put(UUID.fromString(entry.m_128461_("uuid")), entry.m_128454_("total_ms"));
                } catch (IllegalArgumentException ignored) {
                }
            }
        } catch (IOException e) {
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudo cargar el tiempo jugado", e);
        }
    }

    private static void save() {
        CompoundTag root = new CompoundTag();
        ListTag players = new ListTag();
        for (Map.Entry<UUID, Long> entry : TOTALS.entrySet()) {
            CompoundTag playerNbt = new CompoundTag();
            playerNbt.m_128359_("uuid", entry.getKey().toString());
            playerNbt.m_128356_("total_ms", entry.getValue());
            players.add(playerNbt);
        }
        root.m_128365_("players", players);
        try {
            Files.createDirectories(FILE.getParent());
            NbtIo.m_128955_(root, FILE.toFile());
        } catch (IOException e) {
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudo guardar el tiempo jugado", e);
        }
    }

    /** Empieza a contar la sesion del jugador que entra. */
    public static void onJoin(ServerPlayer player) {
        SESSION_START.put(player.m_20148_(), System.currentTimeMillis());
    }

    /** Suma la sesion que termina al total del jugador y lo guarda. */
    public static void onDisconnect(UUID uuid) {
        Long start = SESSION_START.remove(uuid);
        if (start == null) return;
        ensureLoaded();
        TOTALS.merge(uuid, Math.max(0, System.currentTimeMillis() - start), Long::sum);
        save();
    }

    /** Duracion de la sesion actual (0 si no esta conectado). */
    public static String sessionDisplay(UUID uuid) {
        return DurationUtil.format(sessionMillis(uuid));
    }

    /** Total jugado, incluida la sesion en curso. */
    public static String totalDisplay(UUID uuid) {
        ensureLoaded();
        return DurationUtil.format(TOTALS.getOrDefault(uuid, 0L) + sessionMillis(uuid));
    }

    public static long sessionMillis(UUID uuid) {
        Long start = SESSION_START.get(uuid);
        return start == null ? 0 : Math.max(0, System.currentTimeMillis() - start);
    }
}
