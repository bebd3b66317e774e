package com.galdarel.modules.sanctions;

import com.galdarel.config.AdminPanelConfig;
import com.galdarel.modules.logging.ActionLogger;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * Sanciones que el staff aplica a un jugador: kick, ban, unban, mute y unmute.
 * Cada accion confirma por chat al staff y queda en el log de auditoria con el modulo "sanctions".
 */
public final class SanctionActions {

    private SanctionActions() {
    }

    /** Expulsa al jugador mostrandole el motivo. */
    public static void kick(ServerPlayer staff, ServerPlayer target, String reason) {
        String name = target.m_36316_().getName();
        UUID uuid = target.m_20148_();
        target.f_8906_.m_9942_(Component.m_237113_("Has sido expulsado del servidor.\n").m_130940_(ChatFormatting.RED)
                .m_7220_(Component.m_237113_("Motivo: " + reason).m_130940_(ChatFormatting.GRAY)));
        notify(staff, "Expulsaste a " + name + ": " + reason);
        ActionLogger.log(staff, uuid, name, "sanctions", "kick", reason);
    }

    /**
     * Banea al jugador. Una duracion de -1 es permanente. Si esta conectado se le expulsa con el
     * mensaje configurado y, si la config lo pide, se bloquea tambien su IP.
     */
    public static void ban(ServerPlayer staff, UUID targetUuid, String targetName, String reason,
                           long durationMillis, ServerPlayer online) {
        String finalReason = reason == null || reason.isBlank() ? AdminPanelConfig.banDefaultReason() : reason;
        String staffName = staff.m_36316_().getName();
        BanManager.ban(targetUuid, targetName, finalReason, staffName, durationMillis);

        if (online != null) {
            if (AdminPanelConfig.banAlsoBansIp()) {
                String ip = IpBanManager.getIp(online);
                if (ip != null) IpBanManager.banIp(ip, finalReason, staffName);
            }
            BanEnforcement.enforce(online);
        }

        String duration = durationText(durationMillis);
        if (AdminPanelConfig.banAnnounce()) {
            Component announce = Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                    .m_7220_(Component.m_237113_(targetName + " ha sido baneado (" + duration + "). Motivo: " + finalReason)
                            .m_130940_(ChatFormatting.RED));
            for (ServerPlayer player : staff.m_20194_().m_6846_().m_11314_()) {
                player.m_213846_(announce);
            }
        }
        notify(staff, "Baneaste a " + targetName + " (" + duration + "): " + finalReason);
        ActionLogger.log(staff, targetUuid, targetName, "sanctions", "ban", finalReason);
    }

    /** Quita el ban de un jugador. */
    public static void unban(ServerPlayer staff, UUID uuid, String playerName) {
        if (BanManager.unban(uuid)) {
            notify(staff, "Quitaste el ban a " + playerName + ".");
            ActionLogger.log(staff, uuid, playerName, "sanctions", "unban", "");
        } else {
            notify(staff, playerName + " no estaba baneado.");
        }
    }

    /** Mutea al jugador: no podra escribir en el chat. Una duracion de -1 es permanente. */
    public static void mute(ServerPlayer staff, UUID targetUuid, String targetName, String reason,
                            long durationMillis, ServerPlayer online) {
        MuteManager.mute(targetUuid, targetName, reason, staff.m_36316_().getName(), durationMillis);
        String duration = durationText(durationMillis);
        if (online != null) {
            online.m_213846_(Component.m_237113_("Has sido muteado (" + duration + "). Motivo: " + reason)
                    .m_130940_(ChatFormatting.RED));
        }
        notify(staff, "Muteaste a " + targetName + " (" + duration + "): " + reason);
        ActionLogger.log(staff, targetUuid, targetName, "sanctions", "mute", reason);
    }

    /** Quita el mute de un jugador. */
    public static void unmute(ServerPlayer staff, UUID targetUuid, String targetName) {
        if (MuteManager.unmute(targetUuid)) {
            ServerPlayer online = staff.m_20194_().m_6846_().m_11259_(targetUuid);
            if (online != null) {
                online.m_213846_(Component.m_237113_("Ya puedes volver a hablar en el chat.")
                        .m_130940_(ChatFormatting.GREEN));
            }
            notify(staff, "Quitaste el mute a " + targetName + ".");
            ActionLogger.log(staff, targetUuid, targetName, "sanctions", "unmute", "");
        } else {
            notify(staff, targetName + " no estaba muteado.");
        }
    }

    private static String durationText(long durationMillis) {
        return durationMillis == BanManager.PERMANENT ? "permanente" : DurationUtil.format(durationMillis);
    }

    /** Confirmacion por chat para el staff. */
    private static void notify(ServerPlayer staff, String message) {
        staff.m_213846_(Component.m_237113_("[AdminPanel] ")
                .m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(message)
                        .m_130940_(ChatFormatting.GRAY)));
    }
}
