package com.galdarel.util;

import net.luckperms.api.LuckPermsProvider;
import net.luckperms.api.model.user.User;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Comprobacion de permisos: los OP lo tienen todo; si no, responde LuckPerms cuando esta cargado.
 */
public final class PermissionUtil {

    private PermissionUtil() {
    }

    /**
     * Indica si el jugador tiene el nodo.
     *
     * @return false si el nodo esta vacio, o si no es OP y LuckPerms no esta o no tiene al usuario cargado
     */
    public static boolean has(ServerPlayer player, String node) {
        if (node == null || node.isBlank()) return false;
        MinecraftServer server = player.m_20194_();
        if (server != null && server.m_6846_().m_11303_(player.m_36316_())) return true;
        try {
            User user = LuckPermsProvider.get().getUserManager().getUser(player.m_20148_());
            if (user == null) return false;
            return user.getCachedData().getPermissionData().checkPermission(node).asBoolean();
        } catch (IllegalStateException | NoClassDefFoundError ex) {
            // LuckPerms no esta instalado
            return false;
        }
    }
}
