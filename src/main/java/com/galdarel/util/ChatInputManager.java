package com.galdarel.util;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Captures the next chat message of a player as raw input.
 *
 * Exactly one pending callback per player.
 */
public final class ChatInputManager {

    private static final Map<UUID, Consumer<String>> PENDING = new ConcurrentHashMap<>();

    private ChatInputManager() {}

    /** Replaces any previous pending callback of that player. */
    public static void request(ServerPlayer player, Consumer<String> callback) {
        PENDING.put(player.m_20148_(), callback);
    }

    public static boolean hasPending(UUID uuid) {
        return PENDING.containsKey(uuid);
    }

    public static void cancel(UUID uuid) {
        PENDING.remove(uuid);
    }

    /**
     * If the player has a pending request, consumes the message and
     * runs the callback on the server thread when a server is available.
     * Returns true if the message was consumed.
     */
    public static boolean handleMessage(ServerPlayer player, String message) {
        Consumer<String> callback = PENDING.remove(player.m_20148_());
        if (callback == null) {
            return false;
        }

        MinecraftServer server = player.m_20194_();
        if (server != null) {
            server.execute(() -> callback.accept(message));
        } else {
            callback.accept(message);
        }
        return true;
    }
}
