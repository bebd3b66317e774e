/*
 * Runs a server-shutdown countdown held in one static tick counter. schedule sets the counter from
 * seconds and tick lowers it by one per call, broadcasting at listed whole-second milestones; once
 * it reaches zero, the next tick stops the server. cancel resets the counter to -1, the value that
 * means nothing is pending. The reason text set by schedule is shown in every later announcement.
 */
package com.galdarel.modules.performance;

import com.galdarel.modules.logging.ActionLogger;

import java.util.Set;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Server-shutdown countdown: schedule a stop in N seconds, announce at
 * milestones, then stop the server.
 */
public final class ShutdownManager {

    /** Second milestones at which the countdown is broadcast. */
    private static final Set<Integer> MILESTONES =
        Set.of(600, 300, 120, 60, 30, 15, 10, 5, 4, 3, 2, 1);

    /**
     * -1 means no shutdown is pending; any other value is ticks left, at 20 ticks per second.
     */
    private static int ticksRemaining = -1;
    private static String reason = "";

    private ShutdownManager() { }

    public static boolean isScheduled() {
        return ticksRemaining >= 0;
    }

    public static int secondsRemaining() {
        return ticksRemaining < 0 ? -1 : ticksRemaining / 20;
    }

    public static void schedule(ServerPlayer staff, int seconds, String reason) {
        // Clamps to at least one second, so 0 or a negative value gives 20 ticks, while the first
        // announcement and the log still use the raw seconds.
        ticksRemaining = Math.max(1, seconds) * 20;
        ShutdownManager.reason = reason == null ? "" : reason;
        announce(staff.m_20194_(), seconds);
        ActionLogger.log(staff, "server", "schedule_shutdown_" + seconds + "s");
    }

    public static void cancel(ServerPlayer staff) {
        if (ticksRemaining < 0) {
            return;
        }
        ticksRemaining = -1;
        broadcast(staff.m_20194_(), Component.m_237113_("Apagado programado cancelado.")
            .m_130944_(net.minecraft.ChatFormatting.GREEN,
                       net.minecraft.ChatFormatting.BOLD));
        ActionLogger.log(staff, "server", "cancel_shutdown");
    }

    /** Advances the countdown; called once per server tick. */
    public static void tick(MinecraftServer server) {
        if (ticksRemaining < 0) {
            return;
        }
        // Example: 5 s gives 100 ticks; decrements reach 80, 60, 40 and 20, announcing 4, 3, 2 and
        // 1 s, and the tick that reaches 0 announces nothing, so the stop happens on the call
        // after that.
        if (ticksRemaining == 0) {
            broadcast(server, Component.m_237113_("Apagando el servidor...")
                .m_130944_(net.minecraft.ChatFormatting.RED,
                           net.minecraft.ChatFormatting.BOLD));
            // Reset before the stop call so any further tick calls return early.
            ticksRemaining = -1;
            server.m_7570_(false);
            return;
        }
        ticksRemaining--;
        if (ticksRemaining % 20 == 0) {
            int secs = ticksRemaining / 20;
            if (MILESTONES.contains(secs)) {
                announce(server, secs);
            }
        }
    }

    private static void announce(MinecraftServer server, int seconds) {
        // Minutes keep any remainder: 600 gives "10 min", 90 gives "1 min 30s", 45 gives "45s".
        String time = seconds >= 60
            ? seconds / 60 + " min" + (seconds % 60 != 0 ? " " + (seconds % 60) + "s" : "")
            : seconds + "s";
        Component msg = Component.m_237113_("[Servidor] ")
            .m_130944_(net.minecraft.ChatFormatting.RED, net.minecraft.ChatFormatting.BOLD)
            .m_7220_(Component.m_237113_("Apagado en " + time + ". ")
                .m_130940_(net.minecraft.ChatFormatting.GOLD))
            .m_7220_(Component.m_237113_(reason.isEmpty() ? "" : reason)
                .m_130940_(net.minecraft.ChatFormatting.GRAY));
        broadcast(server, msg);
    }

    private static void broadcast(MinecraftServer server, Component msg) {
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.m_213846_(msg);
        }
        // The message is also sent to the server itself, not only to connected players.
        server.m_213846_(msg);
    }
}
