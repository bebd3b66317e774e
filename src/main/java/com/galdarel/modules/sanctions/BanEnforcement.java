package com.galdarel.modules.sanctions;

import com.galdarel.config.AdminPanelConfig;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Expulsa a un jugador si tiene un ban activo, con el mensaje configurado y sus marcadores
 * ({reason}, {duration}, {staff}, {expires}, {date}) ya sustituidos.
 */
public final class BanEnforcement {
    private BanEnforcement() {
    }

    /** @return true si el jugador tenia un ban activo y se le corto la conexion. */
    public static boolean enforce(ServerPlayer player) {
        BanManager.BanEntry ban = BanManager.getActiveBan(player.m_20148_());
        if (ban == null) return false;

        String template = AdminPanelConfig.banKickMessage();
        Component reason = AdminPanelConfig.text(template
                .replace("{reason}", ban.reason())
                .replace("{duration}", ban.remainingDisplay())
                .replace("{staff}", ban.staffName())
                .replace("{expires}", ban.expiresDisplay())
                .replace("{date}", ban.bannedAtDisplay()));
        player.f_8906_.m_9942_(reason);
        return true;
    }
}
