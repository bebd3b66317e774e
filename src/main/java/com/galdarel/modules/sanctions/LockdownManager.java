/*
 * Holds the lockdown switch and its reason in static fields shared by every caller, kept only in
 * memory. enable() sets them and sends the kick message to each online player lacking BYPASS;
 * enforce() applies the same test to one player, and disable() only clears the switch.
 */
package com.galdarel.modules.sanctions;

import com.galdarel.modules.logging.ActionLogger;
import com.galdarel.util.PermissionUtil;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Modo mantenimiento: nadie entra salvo los staff con bypass; al activarlo expulsa a los presentes. */
public final class LockdownManager {
    public static final String BYPASS = "adminpanel.lockdown.bypass";

    private static boolean enabled = false;
    private static String reason = "";

    private LockdownManager() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static String reason() {
        return reason;
    }

    /** Activa el lockdown y expulsa a todos los que no tengan el bypass. Devuelve cuantos expulso. */
    public static int enable(ServerPlayer staff, String reason) {
        enabled = true;
        // null becomes an empty string so kickMessage() can call isEmpty on it.
        LockdownManager.reason = reason == null ? "" : reason;
        int kicked = 0;
        Component kickMsg = kickMessage();
        // List.copyOf takes a fixed snapshot, so changes to the list returned by m_11314_ during
        // the loop do not affect it; the calling staff member is skipped only if they hold BYPASS
        // too.
        for (ServerPlayer player : List.copyOf(staff.m_20194_().m_6846_().m_11314_())) {
            if (canBypass(player)) continue;
            player.f_8906_.m_9942_(kickMsg);
            kicked++;
        }
        // The count is part of the logged action, e.g. three players give "lockdown_on_3".
        ActionLogger.log(staff, "sanctions", "lockdown_on_" + kicked);
        return kicked;
    }

    public static void disable(ServerPlayer staff) {
        // reason is left as it was, so reason() still returns the old text; the next enable()
        // overwrites it.
        enabled = false;
        ActionLogger.log(staff, "sanctions", "lockdown_off");
    }

    /** @return true si se expulso al jugador (lockdown activo y no tiene bypass). */
    public static boolean enforce(ServerPlayer player) {
        // Checks the switch first, so the permission lookup runs only while lockdown is on.
        if (!enabled || canBypass(player)) return false;
        player.f_8906_.m_9942_(kickMessage());
        return true;
    }

    private static boolean canBypass(ServerPlayer player) {
        return PermissionUtil.has(player, BYPASS);
    }

    /**
     * Built on each call so it reflects the current reason; with an empty reason the second line
     * is the fixed "try again later" text.
     */
    private static Component kickMessage() {
        Component base = Component.m_237113_("El servidor esta en modo mantenimiento (lockdown).\n")
                .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD);
        if (!reason.isEmpty()) {
            base = base.m_6881_().m_7220_(Component.m_237113_(reason).m_130940_(ChatFormatting.GRAY));
        } else {
            base = base.m_6881_().m_7220_(Component.m_237113_("Vuelve a intentarlo mas tarde.").m_130940_(ChatFormatting.GRAY));
        }
        return base;
    }
}
