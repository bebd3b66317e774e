/*
 * Records a report from the sending player against one target player. Both UUIDs, both profile
 * names and the free-text reason go to ReportManager.createReport, and the id it returns is shown
 * to the sender. No requirement is attached, so any player can use it.
 */
package com.galdarel.commands;

import com.galdarel.modules.reports.ReportManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * /report &lt;jugador&gt; &lt;motivo...&gt;: cualquier jugador reporta a otro conectado.
 * El reporte se guarda y se avisa al staff.
 */
public final class ReportCommand {

    private ReportCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("report")
                .then(Commands.m_82129_("jugador", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("motivo", StringArgumentType.greedyString())
                                .executes(ReportCommand::execute))));
    }

    private static int execute(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // No null check follows this lookup. The method declares CommandSyntaxException, so a
        // source that is not a player stops here before any report is created.
        ServerPlayer reporter = context.getSource().m_81375_();
        // Resolving the target can also throw CommandSyntaxException, for instance when the
        // selector matches no player.
        ServerPlayer target = EntityArgument.m_91474_(context, "jugador");
        // The reason is greedy, so it keeps its spaces and has to stay the last argument of the
        // tree.
        String reason = StringArgumentType.getString(context, "motivo");

        ReportManager.ReportEntry report = ReportManager.createReport(
                reporter.m_20148_(), reporter.m_36316_().getName(),
                target.m_20148_(), target.m_36316_().getName(), reason);

        // The confirmation carries the id from createReport. For example, id 12 shows "Reporte #12
        // enviado al staff."
        context.getSource().m_288197_(() -> Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Reporte #" + report.id() + " enviado al staff.")
                        .m_130940_(ChatFormatting.GREEN)), false);
        return 1;
    }
}
