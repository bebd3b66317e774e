/*
 * Sends a chat line only staff can see. The message is first written to the server log under the
 * sender's name. It is then built into a coloured component and delivered one by one to each
 * online player holding the panel-open permission. That same permission decides who may send, and
 * the console may send too. Delivery filters the recipients itself, so the console's only record
 * of its own message is the log entry.
 */
package com.galdarel.commands;

import com.galdarel.AdminPanelMod;
import com.galdarel.util.PermissionUtil;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * /staffchat &lt;mensaje...&gt;: mensaje solo para el staff (quien tiene adminpanel.open).
 * Tambien queda en el log del servidor.
 */
public final class StaffChatCommand {

    private StaffChatCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("staffchat")
                // La consola siempre puede; un jugador necesita el permiso del panel.
                .requires(source -> {
                    ServerPlayer player = source.m_230896_();
                    return player == null || PermissionUtil.has(player, AdminPanelMod.PERMISSION_OPEN_PANEL);
                })
                .then(Commands.m_82129_("mensaje", StringArgumentType.greedyString())
                        .executes(StaffChatCommand::execute)));
    }

    private static int execute(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        // The source's text name is used so that the console also gets a name to show.
        String name = source.m_81368_();
        String message = StringArgumentType.getString(context, "mensaje");

        // Logging happens before delivery, so the message is recorded even when no staff member is
        // online.
        AdminPanelMod.LOGGER.info("[AdminPanel] [Staff] {}: {}", name, message);

        Component line = Component.m_237113_("[Staff] ").m_130944_(ChatFormatting.AQUA, ChatFormatting.BOLD)
                .m_7220_(Component.m_237113_(name + ": ").m_130940_(ChatFormatting.YELLOW))
                .m_7220_(Component.m_237113_(message).m_130940_(ChatFormatting.WHITE));
        // The permission is checked again for each player at send time. The sender sees their own
        // line only because they also pass this check.
        for (ServerPlayer online : source.m_81377_().m_6846_().m_11314_()) {
            if (PermissionUtil.has(online, AdminPanelMod.PERMISSION_OPEN_PANEL)) {
                online.m_213846_(line);
            }
        }
        return 1;
    }
}
