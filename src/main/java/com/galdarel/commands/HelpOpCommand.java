/*
 * Lets a player file a help request. The greedy message, the player's UUID and the profile name go
 * to HelpOpManager.createRequest, and the id of the returned request is echoed back to the sender.
 * No requirement is attached, so the command is open to every source.
 */
package com.galdarel.commands;

import com.galdarel.modules.helpop.HelpOpManager;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * /helpop &lt;mensaje...&gt;: un jugador pide ayuda al staff. La peticion entra en la
 * cola de soporte y se avisa al staff.
 */
public final class HelpOpCommand {

    private HelpOpCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("helpop")
                .then(Commands.m_82129_("mensaje", StringArgumentType.greedyString())
                        .executes(HelpOpCommand::execute)));
    }

    private static int execute(CommandContext<CommandSourceStack> context) throws CommandSyntaxException {
        // This player lookup, unlike the nullable one the other commands use, has no null check
        // after it. The method declares CommandSyntaxException, so a source that is not a player
        // stops here and never reaches createRequest.
        ServerPlayer player = context.getSource().m_81375_();
        String message = StringArgumentType.getString(context, "mensaje");

        HelpOpManager.HelpRequest request = HelpOpManager.createRequest(
                player.m_20148_(), player.m_36316_().getName(), message);

        // The text shows the id assigned by createRequest. For example, id 7 produces "Peticion de
        // ayuda #7 enviada al staff."
        context.getSource().m_288197_(() -> Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Peticion de ayuda #" + request.id() + " enviada al staff.")
                        .m_130940_(ChatFormatting.GREEN)), false);
        return 1;
    }
}
