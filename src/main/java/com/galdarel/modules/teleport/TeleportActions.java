/*
 * Moves staff or players by warp, coordinates, another player, dimension spawn or history, and
 * ends each successful move by logging to ActionLogger. Every move except gatherAll and back first
 * pushes the moved player's current spot onto TeleportHistoryManager, so back() can later pop it.
 * Methods returning boolean return false before any push or move, so a failed attempt leaves
 * history untouched. Chat feedback goes through notify, except direct messages to the moved player
 * and failures that return silently.
 */
package com.galdarel.modules.teleport;

import com.galdarel.modules.logging.ActionLogger;

import java.util.ArrayList;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Acciones de teletransportacion. Todas las acciones notifican al staff y
 * registran el evento en ActionLogger.
 */
public final class TeleportActions {

    private TeleportActions() {}

    /** Teletransporta al staff a un warp guardado. */
    public static boolean teleportToWarp(ServerPlayer staff, String warpName) {
        // WarpManager lowercases the name, so lookup ignores case; an unknown warp returns false
        // with no chat message, leaving the report to the caller.
        WarpManager.Warp warp = WarpManager.get(warpName);
        if (warp == null) return false;
        ServerLevel world = resolveWorld(staff.m_20194_(), warp.world());
        if (world == null) {
            staff.m_213846_(Component.m_237113_("El mundo del warp '" + warp.name() + "' no existe.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }
        // The push comes only after the world check, so a warp in a missing dimension adds no
        // history entry.
        TeleportHistoryManager.push(staff);
        staff.m_264318_(world, warp.x(), warp.y(), warp.z(), Set.of(), warp.yaw(), warp.pitch());
        notify(staff, "Teletransportado al warp '" + warp.name() + "'.");
        // The log detail uses the warp's stored casing, e.g. "warp_Spawn".
        ActionLogger.log(staff, "teleport", "warp_" + warp.name());
        return true;
    }

    /** Teletransporta al staff a coordenadas exactas en su dimension actual. */
    public static void teleportToCoordinates(ServerPlayer staff, double x, double y, double z) {
        // Coordinates are used unchanged in the staff's current level, and the staff keeps their
        // current facing.
        TeleportHistoryManager.push(staff);
        staff.m_264318_(staff.m_284548_(), x, y, z, Set.of(), staff.m_146908_(), staff.m_146909_());
        // String.format uses the default locale, so x = 10.26 is shown as "10.3", or "10,3" under
        // a comma-decimal locale.
        notify(staff, String.format("Teletransportado a %.1f, %.1f, %.1f.", x, y, z));
        ActionLogger.log(staff, "teleport", "coordinates");
    }

    /** Teletransporta a un jugador directamente hacia otro (entre jugadores). */
    public static void teleportPlayerToPlayer(ServerPlayer staff, ServerPlayer from, ServerPlayer to) {
        // History is pushed for the moved player, not for the staff, so the staff's back() does
        // not undo this move.
        TeleportHistoryManager.push(from);
        from.m_264318_(to.m_284548_(), to.m_20185_(), to.m_20186_(), to.m_20189_(), Set.of(), to.m_146908_(), to.m_146909_());
        from.m_213846_(Component.m_237113_("Has sido teletransportado por un administrador.")
                .m_130940_(ChatFormatting.YELLOW));
        notify(staff, "Teletransportaste a " + from.m_36316_().getName() + " hacia " + to.m_36316_().getName() + ".");
        // This log overload also records the moved player's UUID and name as the target.
        ActionLogger.log(staff, from.m_20148_(), from.m_36316_().getName(), "teleport",
                "player_to_player_" + to.m_36316_().getName());
    }

    /** "Volver": restaura la posicion anterior del staff. */
    public static boolean back(ServerPlayer staff) {
        // The entry is removed before the world is resolved, so if its world no longer exists it
        // is discarded and false is returned.
        TeleportHistoryManager.Location loc = TeleportHistoryManager.pop(staff);
        if (loc == null) return false;
        ServerLevel world = resolveWorld(staff.m_20194_(), loc.world());
        if (world == null) return false;
        // back() pushes nothing itself, so repeated calls walk further into older positions.
        staff.m_264318_(world, loc.x(), loc.y(), loc.z(), Set.of(), loc.yaw(), loc.pitch());
        notify(staff, "Has vuelto a tu ubicacion anterior.");
        ActionLogger.log(staff, "teleport", "back");
        return true;
    }

    /** "Reunir": teletransporta a todos los jugadores online hacia la posicion del staff. */
    public static int gatherAll(ServerPlayer staff) {
        int count = 0;
        ServerLevel world = staff.m_284548_();
        // Iterates over a copy, so changes to the live list during the loop do not disturb
        // iteration.
        for (ServerPlayer target : new ArrayList<>(staff.m_20194_().m_6846_().m_11314_())) {
            // Identity check skips the caller; with 5 online, 4 are moved and count is 4.
            if (target == staff) continue;
            // Gathered players get no history entry, so back() cannot return them.
            target.m_264318_(world, staff.m_20185_(), staff.m_20186_(), staff.m_20189_(), Set.of(),
                    staff.m_146908_(), staff.m_146909_());
            count++;
        }
        // The count is part of the action string, e.g. "gather_all_4".
        ActionLogger.log(staff, "teleport", "gather_all_" + count);
        return count;
    }

    /** Teletransporta al punto de spawn de otra dimension. */
    public static boolean teleportToDimension(ServerPlayer staff, ResourceKey<Level> key, String name) {
        ServerLevel world = staff.m_20194_().m_129880_(key);
        if (world == null) {
            notify(staff, "Dimension no disponible: " + name + ".");
            return false;
        }
        // Adding 0.5 to x and z puts the player at the block centre: spawn (100, 64, -20) becomes
        // (100.5, 64, -19.5).
        BlockPos spawn = world.m_220360_();
        TeleportHistoryManager.push(staff);
        staff.m_264318_(world, spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5,
                Set.of(), staff.m_146908_(), staff.m_146909_());
        notify(staff, "Teletransportado a " + name + ".");
        ActionLogger.log(staff, "teleport", "dimension_" + name);
        return true;
    }

    /**
     * Returns null for a key the server does not have; callers treat that as failure.
     */
    private static ServerLevel resolveWorld(MinecraftServer server, ResourceKey<Level> key) {
        return server.m_129880_(key);
    }

    private static void notify(ServerPlayer staff, String message) {
        staff.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(message).m_130940_(ChatFormatting.GRAY)));
    }
}
