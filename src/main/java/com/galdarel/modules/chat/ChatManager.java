package com.galdarel.modules.chat;

import com.galdarel.config.AdminPanelConfig;
import com.galdarel.util.PermissionUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Gestion del chat: silencio global, modo lento, mantenimiento y limpieza.
 */
public final class ChatManager {

    public static final String BYPASS_CHAT = "adminpanel.chat.bypass";
    public static final String BYPASS_MAINTENANCE = "adminpanel.maintenance.bypass";

    private static boolean globalMuted = false;
    private static int slowModeSeconds = 0;
    private static boolean maintenance = false;

    private static final Map<UUID, Long> LAST_MESSAGE_AT = new HashMap<>();

    private ChatManager() {
    }

    public static boolean isGlobalMuted() {
        return globalMuted;
    }

    public static int getSlowModeSeconds() {
        return slowModeSeconds;
    }

    public static boolean isMaintenance() {
        return maintenance;
    }

    public static boolean toggleGlobalMute() {
        globalMuted = !globalMuted;
        return globalMuted;
    }

    public static void setSlowMode(int seconds) {
        slowModeSeconds = Math.max(0, seconds);
    }

    /**
     * Indica si un mensaje puede enviarse aplicando el muteo global y el modo lento.
     *
     * @return true si el mensaje se permite
     */
    public static boolean handleChat(ServerPlayer sender) {
        boolean bypass = PermissionUtil.has(sender, BYPASS_CHAT);

        if (globalMuted && !bypass) {
            sender.m_213846_(AdminPanelConfig.text(AdminPanelConfig.chatMutedMessage()));
            return false;
        }

        if (slowModeSeconds > 0 && !bypass) {
            long now = System.currentTimeMillis();
            Long last = LAST_MESSAGE_AT.get(sender.m_20148_());
            long windowMs = slowModeSeconds * 1000L;
            if (last != null && now - last < windowMs) {
                long remaining = (windowMs - (now - last) + 999) / 1000;
                sender.m_213846_(AdminPanelConfig.text(AdminPanelConfig.chatSlowmodeMessage()
                        .replace("{seconds}", String.valueOf(remaining))));
                return false;
            }
            LAST_MESSAGE_AT.put(sender.m_20148_(), now);
        }

        return true;
    }

    /**
     * Limpia el chat mandando lineas vacias y avisando a cada jugador conectado.
     */
    public static void clearChat(MinecraftServer server) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            for (int i = 0; i < 100; i++) {
                player.m_213846_(Component.m_237113_(" "));
            }
            player.m_213846_(AdminPanelConfig.text(AdminPanelConfig.chatClearedMessage()));
        }
    }

    /**
     * Cambia el estado de mantenimiento. Al activarlo, expulsa a quien no tenga bypass.
     *
     * @return numero de jugadores expulsados al activar; 0 al desactivar
     */
    public static int setMaintenance(MinecraftServer server, boolean value) {
        maintenance = value;
        if (!value) {
            return 0;
        }

        List<ServerPlayer> toKick = new ArrayList<>();
        for (ServerPlayer online : server.m_6846_().m_11314_()) {
            if (!canBypassMaintenance(server, online)) {
                toKick.add(online);
            }
        }
        for (ServerPlayer online : toKick) {
            online.f_8906_.m_9942_(maintenanceMessage());
        }
        return toKick.size();
    }

    /**
     * Si el servidor esta en mantenimiento y el jugador no tiene acceso, lo expulsa.
     *
     * @return true si se expulso al jugador
     */
    public static boolean enforceMaintenance(ServerPlayer player) {
        if (!maintenance) {
            return false;
        }
        if (canBypassMaintenance(player.m_20194_(), player)) {
            return false;
        }
        player.f_8906_.m_9942_(maintenanceMessage());
        return true;
    }

    private static boolean canBypassMaintenance(net.minecraft.server.MinecraftServer server, ServerPlayer player) {
        return PermissionUtil.has(player, BYPASS_MAINTENANCE) || server.m_6846_().m_11303_(player.m_36316_());
    }

    private static Component maintenanceMessage() {
        return AdminPanelConfig.text(AdminPanelConfig.maintenanceKickMessage());
    }

    public static void onPlayerDisconnect(UUID uuid) {
        LAST_MESSAGE_AT.remove(uuid);
    }
}
