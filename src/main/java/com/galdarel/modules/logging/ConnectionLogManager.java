/*
 * Keeps an in-memory, newest-first log of player joins and leaves, capped at MAX entries.
 * recordJoin and recordLeave both go through add, which stamps the current time and trims the
 * oldest records. list returns a snapshot copy. Every access locks the shared deque.
 */
package com.galdarel.modules.logging;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

/**
 * Registro en memoria de las entradas y salidas de jugadores.
 */
public final class ConnectionLogManager {

    /**
     * With a cap of 50, adding the 51st record drops the oldest one.
     */
    private static final int MAX = 50;

    /** Una conexion o desconexion registrada. */
    public record ConnectionRecord(String player, boolean joined, long time) {
    }

    private static final Deque<ConnectionRecord> LOG = new ArrayDeque<>();

    private ConnectionLogManager() {
    }

    public static void recordJoin(ServerPlayer player) {
        add(player.m_36316_().getName(), true);
    }

    public static void recordLeave(ServerPlayer player) {
        add(player.m_36316_().getName(), false);
    }

    private static void add(String name, boolean joined) {
        synchronized (LOG) {
            LOG.addFirst(new ConnectionRecord(name, joined, System.currentTimeMillis()));
            while (LOG.size() > MAX) {
                LOG.removeLast();
            }
        }
    }

    public static List<ConnectionRecord> list() {
        synchronized (LOG) {
            return new ArrayList<>(LOG);
        }
    }
}
