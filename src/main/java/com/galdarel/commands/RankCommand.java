/*
 * Forces a rank number for one player through RankAssignments.set, keyed by UUID. It then
 * refreshes TAB names, the TAB header and footer and, when enabled, nametags, so the change shows
 * at once. Only the console or holders of the chatformat permission may use it. The confirmation
 * wording separates clearing (0) from setting a rank.
 */
package com.galdarel.commands;

import com.galdarel.modules.chatformat.ChatFormatManager;
import com.galdarel.modules.chatformat.NametagManager;
import com.galdarel.modules.chatformat.RankAssignments;
import com.galdarel.util.PermissionUtil;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.IntegerArgumentType;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.commands.arguments.EntityArgument;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * /rango &lt;jugador&gt; &lt;numero&gt;: asigna al jugador el rango rank.N de
 * chatformat.properties, mande lo que manden sus permisos. 0 quita la asignacion.
 */
public final class RankCommand {

    private static final String PERMISSION = "adminpanel.chatformat";

    private RankCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        dispatcher.register(Commands.m_82127_("rango")
                .requires(source -> source.m_230896_() == null || PermissionUtil.has(source.m_230896_(), PERMISSION))
                .then(Commands.m_82129_("jugador", EntityArgument.m_91466_())
                        .then(Commands.m_82129_("numero", IntegerArgumentType.integer(0, 7))
                                .executes(ctx -> assign(ctx.getSource(),
                                        EntityArgument.m_91474_(ctx, "jugador"),
                                        IntegerArgumentType.getInteger(ctx, "numero"))))));
    }

    private static int assign(CommandSourceStack source, ServerPlayer target, int number) {
        RankAssignments.set(target.m_20148_(), number);

        // Se aplica al momento, como en el editor de rangos.
        MinecraftServer server = source.m_81377_();
        // This is the same refresh sequence as /panel reload. It must come after set so that the
        // new number is the one read.
        ChatFormatManager.refreshTabNames(server);
        ChatFormatManager.broadcastTab(server);
        if (ChatFormatManager.isNametagEnabled() || ChatFormatManager.isTabSortEnabled()) {
            NametagManager.applyAll(server);
        }

        String name = target.m_36316_().getName();
        // For example, number 3 for a player named Steve produces "Steve tiene ahora el rango 3.",
        // while number 0 produces the removal sentence.
        String text = number == 0
                ? "Rango asignado de " + name + " quitado: vuelven a mandar sus permisos."
                : name + " tiene ahora el rango " + number + ".";
        source.m_288197_(() -> Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(text).m_130940_(ChatFormatting.GREEN)), false);
        return 1;
    }
}
