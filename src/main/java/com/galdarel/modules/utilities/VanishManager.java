package com.galdarel.modules.utilities;

import com.galdarel.util.PermissionUtil;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundAddPlayerPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;

/**
 * Server-side vanish logic.
 *
 * When a player vanishes:
 * - Applies an infinite, particle-less invisibility effect.
 * - Removes the player from the tab list and despawns their entity on the
 *   clients of players online at that moment.
 * - Players with the {@link #PERMISSION_SEE_VANISHED} permission are skipped
 *   and keep seeing them.
 *
 * On unvanish:
 * - Removes the invisibility effect.
 * - Re-sends the player's tab-list info and entity to every other online player.
 *
 * Note: this is purely client-visibility. Server-side targeting/detection is
 *       NOT gated here.
 */
public final class VanishManager {

    private VanishManager() {}

    public static final String PERMISSION_SEE_VANISHED = "adminpanel.utilities.vanish.see";

    /**
     * Makes {@code target} invisible to all non-permitted players.
     */
    public static void vanish(ServerPlayer target) {
        // 1. Effect (infinite, hidden from particles)
        target.m_7292_(new MobEffectInstance(
                MobEffects.f_19609_, -1, 0, true, false, false));

        // 2. Hide from normal players explicitly (in addition to the effect)
        MinecraftServer server = target.m_20194_();
        if (server == null) return;

        for (ServerPlayer watcher : server.m_6846_().m_11314_()) {
            if (watcher.m_20148_().equals(target.m_20148_())) continue;
            // Admins with the see-permission still see them.
            if (canSeeVanished(watcher)) continue;
            hideFrom(watcher, target);
        }

        target.m_213846_(Component.m_237113_("[AdminPanel] ")
                .m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Vanish activado. Eres invisible para jugadores normales.")
                        .m_130940_(ChatFormatting.GRAY)));
    }

    public static void unvanish(ServerPlayer target) {
        target.m_21195_(MobEffects.f_19609_);

        MinecraftServer server = target.m_20194_();
        if (server == null) return;

        // Push tab-list info and the entity so they reappear for everyone.
        for (ServerPlayer watcher : server.m_6846_().m_11314_()) {
            if (watcher.m_20148_().equals(target.m_20148_())) continue;
            showInTabList(watcher, target);
            watcher.f_8906_.m_9829_(new ClientboundAddPlayerPacket(target));
        }

        target.m_213846_(Component.m_237113_("[AdminPanel] ")
                .m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Vanish desactivado. Vuelves a ser visible.")
                        .m_130940_(ChatFormatting.GRAY)));
    }

    private static boolean canSeeVanished(ServerPlayer watcher) {
        return PermissionUtil.has(watcher, PERMISSION_SEE_VANISHED);
    }

    public static boolean isVanished(ServerPlayer player) {
        return player.m_21023_(MobEffects.f_19609_);
    }

    /**
     * Removes the target from the watcher's tab list and sends a
     * ClientboundRemoveEntitiesPacket so the watcher's client stops rendering them.
     */
    private static void hideFrom(ServerPlayer watcher, ServerPlayer target) {
        // Tab list
        watcher.f_8906_.m_9829_(new ClientboundPlayerInfoRemovePacket(
                List.of(target.m_20148_())));

        // Despawn packet — the client stops drawing the player.
        IntList ids = new IntArrayList();
        ids.add(target.m_19879_());
        watcher.f_8906_.m_9829_(new ClientboundRemoveEntitiesPacket(ids));
    }

    private static void showInTabList(ServerPlayer watcher, ServerPlayer target) {
        watcher.f_8906_.m_9829_(new ClientboundPlayerInfoUpdatePacket(
                EnumSet.of(
                        ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER,
                        ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LISTED),
                List.of(target)));
    }
}
