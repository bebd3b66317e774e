package com.galdarel.modules.broadcast;

import com.galdarel.config.AdminPanelConfig;
import com.galdarel.modules.logging.ActionLogger;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

/**
 * Anuncios a todo el servidor: por chat (con sonido de aviso opcional) o
 * encima de la hotbar. Los colores se escriben con '&amp;'. No guarda nada.
 */
public final class BroadcastManager {

    private BroadcastManager() {
    }

    /**
     * Envia el anuncio a cada jugador conectado y a la consola.
     *
     * @param staff quien lo envia, o null si viene de la consola o de los
     *              anuncios automaticos
     */
    public static void broadcast(MinecraftServer server, ServerPlayer staff, String message, boolean withSound) {
        Component msg = AdminPanelConfig.text(message);
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_213846_(msg);
            if (withSound) {
                player.m_6330_(SoundEvents.f_11871_, SoundSource.MASTER, 1.0F, 1.0F);
            }
        }
        server.m_213846_(msg);
        if (staff != null) {
            ActionLogger.log(staff, null, null, "broadcast", "broadcast", message);
        }
    }

    /** Muestra el texto encima de la hotbar de todos los jugadores conectados. */
    public static void broadcastOverlay(MinecraftServer server, String message) {
        Component msg = AdminPanelConfig.text(message);
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_5661_(msg, true);
        }
    }
}
