package com.galdarel.modules.whitelist;

import com.galdarel.config.AdminPanelConfig;
import com.galdarel.modules.logging.ActionLogger;
import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.UserWhiteList;
import net.minecraft.server.players.UserWhiteListEntry;

/**
 * Acciones de la pantalla de whitelist. La lista es la whitelist del propio servidor;
 * el interruptor y las notas los guarda {@link WhitelistNoteManager}.
 */
public final class WhitelistActions {

    private WhitelistActions() {
    }

    public static boolean isEnabled(MinecraftServer server) {
        return WhitelistNoteManager.isEnabled();
    }

    /** Nombres de la whitelist del servidor. */
    public static List<String> listNames(MinecraftServer server) {
        return new ArrayList<>(Arrays.asList(server.m_6846_().m_11305_().m_5875_()));
    }

    /** Activa o desactiva la whitelist; al activarla puede expulsar a quien no este en ella. */
    public static void setEnabled(ServerPlayer staff, MinecraftServer server, boolean on) {
        WhitelistNoteManager.setEnabled(on);
        notify(staff, on ? "Whitelist activada." : "Whitelist desactivada.");
        ActionLogger.log(staff, "whitelist", on ? "enable" : "disable");

        if (on && AdminPanelConfig.whitelistKickOnEnable()) {
            int kicked = 0;
            for (ServerPlayer online : new ArrayList<>(server.m_6846_().m_11314_())) {
                if (WhitelistEnforcement.enforce(online)) kicked++;
            }
            if (kicked > 0) {
                notify(staff, "Expulsados " + kicked + " jugador(es) que no estaban en la whitelist.");
            }
        }
    }

    /**
     * UUID de la entrada de la whitelist con ese nombre (sin distinguir mayusculas),
     * o null si no esta.
     */
    public static UUID resolveUserWhiteListedUuid(MinecraftServer server, String name) {
        GameProfile profile = lookup(server, name);
        if (profile == null || !server.m_6846_().m_11305_().m_11453_(profile)) return null;
        return profile.getId();
    }

    /**
     * Agrega a la whitelist a un jugador que ya ha entrado antes al servidor.
     *
     * @return false si el servidor no conoce a ese jugador
     */
    public static boolean add(ServerPlayer staff, MinecraftServer server, String name, String note) {
        GameProfile profile = lookup(server, name);
        if (profile == null) return false;

        server.m_6846_().m_11305_().m_11381_(new UserWhiteListEntry(profile));
        if (note != null && !note.isEmpty()) {
            WhitelistNoteManager.setNote(profile.getId(), note);
        }
        notify(staff, profile.getName() + " agregado a la whitelist.");
        ActionLogger.log(staff, profile.getId(), profile.getName(), "whitelist", "add", note == null ? "" : note);
        return true;
    }

    public static void remove(ServerPlayer staff, MinecraftServer server, UUID uuid, String name) {
        UserWhiteList whitelist = server.m_6846_().m_11305_();
        whitelist.m_11393_(new GameProfile(uuid, name));
        WhitelistNoteManager.removeNote(uuid);
        notify(staff, name + " quitado de la whitelist.");
        ActionLogger.log(staff, uuid, name, "whitelist", "remove");
    }

    /** Perfil de un jugador que el servidor ya conoce (cache de perfiles), o null. */
    private static GameProfile lookup(MinecraftServer server, String name) {
        GameProfileCache cache = server.m_129927_();
        if (cache == null) return null;
        Optional<GameProfile> profile = cache.m_10996_(name);
        return profile.orElse(null);
    }

    private static void notify(ServerPlayer staff, String message) {
        staff.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(message).m_130940_(ChatFormatting.GRAY)));
    }
}
