package com.galdarel.modules.whitelist;

import com.galdarel.AdminPanelMod;
import com.galdarel.config.AdminPanelConfig;
import com.galdarel.util.PermissionUtil;
import com.mojang.authlib.GameProfile;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.PlayerList;

/**
 * Comprobacion de la whitelist al entrar. La decide el panel: la comprobacion propia del
 * servidor se desactiva al arrancar y aqui se aplican las excepciones de la config.
 */
public final class WhitelistEnforcement {
    private WhitelistEnforcement() {
    }

    /**
     * Desactiva la comprobacion de whitelist del propio servidor para que decida el panel;
     * antes, el interruptor del panel toma el del servidor si whitelist.properties aun no guarda uno.
     */
    public static void applyOnStart(MinecraftServer server) {
        WhitelistNoteManager.setServerDefault(server.m_6846_().m_11311_());
        server.m_6846_().m_11275_(false);
        AdminPanelMod.LOGGER.info("[AdminPanel] Whitelist del panel {}.",
                WhitelistNoteManager.isEnabled() ? "activada" : "desactivada");
    }

    /** @return true si la whitelist esta activa, el jugador no puede entrar y se le expulso. */
    public static boolean enforce(ServerPlayer player) {
        if (!WhitelistNoteManager.isEnabled()) return false;

        PlayerList playerList = player.m_20194_().m_6846_();
        GameProfile profile = player.m_36316_();
        if (playerList.m_11305_().m_11453_(profile)) return false;
        // Un OP entra solo segun exempt-ops; el permiso de bypass es para quien no es OP.
        if (playerList.m_11303_(profile)) {
            if (AdminPanelConfig.whitelistExemptOps()) return false;
        } else if (PermissionUtil.has(player, AdminPanelConfig.whitelistBypassPermission())) {
            // PermissionUtil ya da false para un nodo vacio.
            return false;
        }

        player.f_8906_.m_9942_(AdminPanelConfig.text(AdminPanelConfig.whitelistKickMessage()));
        return true;
    }
}
