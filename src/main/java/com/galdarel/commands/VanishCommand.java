/*
 * Toggles vanish for the player who runs it through StaffStateManager, then records a
 * "utilities"/"toggle_vanish" entry with ActionLogger. The requirement lets the console in, but
 * the handler then refuses it with an error and a 0 result.
 */
package com.galdarel.commands;

import com.galdarel.modules.logging.ActionLogger;
import com.galdarel.modules.utilities.StaffStateManager;
import com.galdarel.util.PermissionUtil;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * /vanish: activa o desactiva el vanish de quien lo usa, igual que el boton de Utilidades.
 */
public final class VanishCommand {

    private static final String PERMISSION = "adminpanel.utilities.vanish";

    private VanishCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("vanish")
                .requires(source -> {
                    ServerPlayer player = source.m_230896_();
                    return player == null || PermissionUtil.has(player, PERMISSION);
                })
                .executes(VanishCommand::execute));
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        ServerPlayer player = context.getSource().m_230896_();
        if (player == null) {
            context.getSource().m_81352_(Component.m_237113_("[AdminPanel] El vanish solo lo puede usar un jugador."));
            return 0;
        }
        // VanishManager ya avisa al jugador del nuevo estado.
        StaffStateManager.toggleVanish(player);
        // The log entry names the action, not the resulting state, so switching vanish on and
        // switching it off produce the same record.
        ActionLogger.log(player, "utilities", "toggle_vanish");
        return 1;
    }
}
