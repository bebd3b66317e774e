/*
 * Registers two commands that act the same way and pass a greedy message to
 * BroadcastManager.broadcast. The call also carries the server, the sending player and a true
 * flag. The check in allowed runs before the handler, so a player without the permission never
 * gets that far. The console's player is null, and it is let through.
 */
package com.galdarel.commands;

import com.galdarel.modules.broadcast.BroadcastManager;
import com.galdarel.util.PermissionUtil;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.server.level.ServerPlayer;

/**
 * /broadcast &lt;mensaje...&gt; y /anuncio &lt;mensaje...&gt;: anuncio a todo el
 * servidor con sonido de aviso. Requiere adminpanel.broadcast; la consola
 * tambien puede usarlos.
 */
public final class BroadcastCommand {

    private static final String PERMISSION = "adminpanel.broadcast";

    private BroadcastCommand() {
    }

    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Each name gets its own literal node with the same requirement and handler, rather than
        // one name redirecting to the other. Editing this loop body changes both names at once.
        for (String name : new String[] {"broadcast", "anuncio"}) {
            dispatcher.register(Commands.m_82127_(name)
                    .requires(BroadcastCommand::allowed)
                    .then(Commands.m_82129_("mensaje", StringArgumentType.greedyString())
                            .executes(context -> {
                                CommandSourceStack source = context.getSource();
                                // greedyString makes the message the whole rest of the input,
                                // spaces included. AutoBroadcastManager.sendNext calls this same
                                // method with a null player and false, so the last argument is
                                // what separates this call from those automatic sends.
                                BroadcastManager.broadcast(source.m_81377_(), source.m_230896_(),
                                        StringArgumentType.getString(context, "mensaje"), true);
                                return Command.SINGLE_SUCCESS;
                            })));
        }
    }

    /** Un jugador necesita el permiso; la consola siempre pasa. */
    private static boolean allowed(CommandSourceStack source) {
        ServerPlayer player = source.m_230896_();
        return player == null || PermissionUtil.has(player, PERMISSION);
    }
}
