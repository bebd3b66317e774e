package com.galdarel.modules.logging;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

/**
 * Mantiene un registro en memoria de los ultimos mensajes de chat.
 */
public final class ChatLogManager {

    private static final int MAX = 80;

    /** Un mensaje de chat registrado. */
    public record ChatRecord(String player, String message, long time) {
    }

    private static final Deque<ChatRecord> LOG = new ArrayDeque<>();

    private ChatLogManager() {
    }

    /** Registra un mensaje de chat. */
    public static void record(String player, String message) {
        if (message == null) {
            return;
        }
        synchronized (LOG) {
            LOG.addFirst(new ChatRecord(player, message, System.currentTimeMillis()));
            while (LOG.size() > MAX) {
                LOG.removeLast();
            }
        }
    }

    /** Devuelve una copia con los mensajes del mas reciente al mas antiguo. */
    public static List<ChatRecord> list() {
        synchronized (LOG) {
            return new ArrayList<>(LOG);
        }
    }
}
