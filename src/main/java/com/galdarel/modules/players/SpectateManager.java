package com.galdarel.modules.players;

import com.galdarel.modules.teleport.TeleportHistoryManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

/**
 * Espectar a un jugador desde el panel.
 *
 * <p>Al empezar se guardan el modo de juego y la posicion del staff, se le pone en
 * espectador y se le lleva junto al objetivo; al terminar (o al desconectarse) se le
 * devuelven ambos. En memoria, como FreezeManager.</p>
 */
public final class SpectateManager {

    /** Estado previo del staff mientras especta. */
    private record SavedState(GameType gameMode, TeleportHistoryManager.Location location) {}

    private static final Map<UUID, SavedState> SPECTATING = new HashMap<>();

    private SpectateManager() { }

    public static boolean isSpectating(UUID uuid) {
        return SPECTATING.containsKey(uuid);
    }

    /** Pone al staff en espectador junto al objetivo, recordando su modo y posicion. */
    public static void start(ServerPlayer staff, ServerPlayer target) {
        // Si ya estaba espectando se conserva el estado original, no el de espectador.
        SPECTATING.computeIfAbsent(staff.m_20148_(), k -> new SavedState(
                staff.f_8941_.m_9290_(),
                new TeleportHistoryManager.Location(staff.m_284548_().m_46472_(),
                        staff.m_20185_(), staff.m_20186_(), staff.m_20189_(),
                        staff.m_146908_(), staff.m_146909_())));

        staff.m_143403_(GameType.SPECTATOR);
        staff.m_264318_(target.m_284548_(), target.m_20185_(), target.m_20186_(), target.m_20189_(),
                Set.of(), target.m_146908_(), target.m_146909_());
        notify(staff, "Espectando a " + target.m_36316_().getName() + ". Vuelve a abrir su ficha para dejar de espectar.");
    }

    /** Devuelve al staff su modo de juego y su posicion anteriores. */
    public static void stop(ServerPlayer staff) {
        if (restore(staff)) {
            notify(staff, "Has dejado de espectar y vuelves a tu modo y posicion.");
        }
    }

    /** Al desconectarse, se restaura al staff antes de que se guarden sus datos. */
    public static void onPlayerDisconnect(ServerPlayer player) {
        restore(player);
    }

    private static boolean restore(ServerPlayer staff) {
        SavedState saved = SPECTATING.remove(staff.m_20148_());
        if (saved == null) return false;

        staff.m_143403_(saved.gameMode());
        TeleportHistoryManager.Location loc = saved.location();
        ServerLevel world = staff.m_20194_().m_129880_(loc.world());
        if (world != null) {
            staff.m_264318_(world, loc.x(), loc.y(), loc.z(), Set.of(), loc.yaw(), loc.pitch());
        }
        return true;
    }

    private static void notify(ServerPlayer staff, String message) {
        staff.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(message).m_130940_(ChatFormatting.GRAY)));
    }
}
