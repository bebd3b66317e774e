/*
 * Two entry points sit behind one permission gate on the root literal, so the gate also guards
 * reload. The bare command opens the main menu, and only a player can do that. reload re-reads
 * every file-backed manager, then pushes the new ranks, TAB header and footer, and nametags to
 * everyone connected. The console may run reload but is refused by open.
 */
package com.galdarel.commands;

import com.galdarel.AdminPanelMod;
import com.galdarel.config.AdminPanelConfig;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.broadcast.AutoBroadcastManager;
import com.galdarel.modules.chatformat.ChatFormatManager;
import com.galdarel.modules.chatformat.NametagManager;
import com.galdarel.modules.chatformat.RankAssignments;
import com.galdarel.modules.macros.MacroManager;
import com.galdarel.modules.notes.PlayerNoteManager;
import com.galdarel.modules.sanctions.BanManager;
import com.galdarel.modules.sanctions.IpBanManager;
import com.galdarel.modules.sanctions.MuteManager;
import com.galdarel.modules.scoreboard.ScoreboardManager;
import com.galdarel.modules.warns.WarnManager;
import com.galdarel.modules.whitelist.WhitelistNoteManager;
import com.galdarel.util.PermissionUtil;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * /panel: abre el menu principal del panel.
 * /panel reload: vuelve a leer los archivos editables a mano de config/adminpanel/
 * y refresca el TAB y los prefijos sobre la cabeza.
 */
public final class PanelCommand {

    private PanelCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("panel")
                // La consola siempre puede; un jugador necesita el permiso del panel.
                .requires(source -> {
                    ServerPlayer player = source.m_230896_();
                    return player == null || PermissionUtil.has(player, AdminPanelMod.PERMISSION_OPEN_PANEL);
                })
                .executes(PanelCommand::open)
                .then(Commands.m_82127_("reload")
                        .executes(PanelCommand::reload)));
    }

    private static int open(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().m_230896_();
        // The requirement lets the console through, so this handler must turn it away itself.
        // Returning 0 reports that the command did not succeed.
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("[AdminPanel] El panel solo lo puede abrir un jugador."));
            return 0;
        }
        PanelOpener.openMainMenu(player);
        return 1;
    }

    private static int reload(CommandContext<CommandSourceStack> context) {
        MinecraftServer server = context.getSource().m_81377_();

        // The config is reloaded first because other managers read their limits from it while
        // loading. For example, AutoBroadcastManager.load clamps its interval with the config's
        // minimum and maximum.
        AdminPanelConfig.reload();
        BanManager.reload();
        IpBanManager.reload();
        // Of all these reloads, this is the only one that needs the server.
        ScoreboardManager.reload(server);
        RankAssignments.reload();
        MuteManager.reload();
        WarnManager.reload();
        PlayerNoteManager.reload();
        ChatFormatManager.reload();
        AutoBroadcastManager.reload();
        MacroManager.reload();
        WhitelistNoteManager.reload();

        // Aplica en caliente los rangos, la cabecera/pie del TAB y los prefijos recargados.
        ChatFormatManager.refreshTabNames(server);
        ChatFormatManager.broadcastTab(server);
        // Nametags are reapplied only when at least one of the two features is on. RankCommand
        // uses the same condition after a rank change.
        if (ChatFormatManager.isNametagEnabled() || ChatFormatManager.isTabSortEnabled()) {
            NametagManager.applyAll(server);
        }

        context.getSource().m_288197_(() -> Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Configuracion y archivos del panel recargados.")
                        .m_130940_(ChatFormatting.GREEN)), false);
        return 1;
    }
}
