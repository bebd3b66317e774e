/*
 * Keeps an in-memory, newest-first record of player deaths, capped at MAX entries. record captures
 * the name, truncated coordinates, dimension id and a cause text, then adds the entry under the
 * deque's lock and trims the oldest. list copies the deque under that same lock.
 */
package com.galdarel.modules.logging;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.damagesource.DamageSource;

/**
 * Registro en memoria de las muertes de jugadores.
 */
public final class DeathLogManager {

    private static final int MAX = 50;

    /** Una muerte registrada. */
    public record DeathRecord(String player, int x, int y, int z, String dimension, String cause, long time) {
    }

    private static final Deque<DeathRecord> DEATHS = new ArrayDeque<>();

    private DeathLogManager() {
    }

    /** Registra la muerte de un jugador. */
    public static void record(ServerPlayer player, DamageSource source) {
        String cause;
        // If building the readable death message throws, the cause falls back to the damage
        // source's own string, so the death is still recorded.
        try {
            cause = source.m_6157_(player).getString();
        } catch (Exception ignored) {
            cause = source.m_19385_();
        }

        // The int casts truncate toward zero, so x = -3.7 is stored as -3 rather than -4.
        DeathRecord record = new DeathRecord(
                player.m_36316_().getName(),
                (int) player.m_20185_(),
                (int) player.m_20186_(),
                (int) player.m_20189_(),
                player.m_9236_().m_46472_().m_135782_().toString(),
                cause,
                System.currentTimeMillis()
        );

        synchronized (DEATHS) {
            DEATHS.addFirst(record);
            while (DEATHS.size() > MAX) {
                DEATHS.removeLast();
            }
        }
    }

    /** Devuelve una copia con las muertes del mas reciente al mas antiguo. */
    public static List<DeathRecord> list() {
        synchronized (DEATHS) {
            return new ArrayList<>(DEATHS);
        }
    }
}
