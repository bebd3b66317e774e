package com.galdarel.modules.teleport;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Guarda un historial corto (hasta 10 entradas) de las posiciones desde
 * las que el staff se teletransporto, para implementar la opcion "volver".
 * En memoria, se limpia al desconectarse el jugador.
 */
public final class TeleportHistoryManager {

    private static final int MAX_HISTORY = 10;

    public record Location(ResourceKey<Level> world, double x, double y, double z, float yaw, float pitch) {}

    private static final Map<UUID, Deque<Location>> HISTORY = new HashMap<>();

    private TeleportHistoryManager() {}

    /** Registra la posicion actual del jugador antes de un teletransporte. */
    public static void push(ServerPlayer player) {
        Deque<Location> stack = HISTORY.computeIfAbsent(player.m_20148_(), k -> new ArrayDeque<>());
        stack.push(new Location(player.m_284548_().m_46472_(), player.m_20185_(), player.m_20186_(), player.m_20189_(),
                player.m_146908_(), player.m_146909_()));
        while (stack.size() > MAX_HISTORY) stack.removeLast();
    }

    /** Obtiene y elimina la posicion mas reciente del historial. */
    public static Location pop(ServerPlayer player) {
        Deque<Location> stack = HISTORY.get(player.m_20148_());
        if (stack == null || stack.isEmpty()) return null;
        return stack.pop();
    }

    public static boolean hasHistory(ServerPlayer player) {
        Deque<Location> stack = HISTORY.get(player.m_20148_());
        return stack != null && !stack.isEmpty();
    }

    public static void onPlayerDisconnect(UUID uuid) {
        HISTORY.remove(uuid);
    }
}
