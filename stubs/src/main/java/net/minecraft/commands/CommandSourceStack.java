/*
 * Plain stand-in of Minecraft's CommandSourceStack for the stand-in host: who runs a command (a
 * player, or the console when there is none); what the command answers goes to that player
 * ("[to NAME] ...") or to the console ("[console] ...").
 */
package net.minecraft.commands;

import java.util.function.Supplier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final MinecraftServer server;
    private final ServerPlayer player;
    private final String textName;

    private CommandSourceStack(MinecraftServer server, ServerPlayer player, String textName) {
        this.server = server;
        this.player = player;
        this.textName = textName;
    }

    /** The source of a player's commands. */
    public static CommandSourceStack forPlayer(ServerPlayer player) {
        return new CommandSourceStack(player.m_20194_(), player, player.m_36316_().getName());
    }

    /** The source of the console's commands. */
    public static CommandSourceStack forServer(MinecraftServer server) {
        return new CommandSourceStack(server, null, "Server");
    }

    /** getServer */
    public MinecraftServer m_81377_() {
        return server;
    }

    /** getPlayer (null for the console) */
    public ServerPlayer m_230896_() {
        return player;
    }

    /** getPlayerOrException */
    public ServerPlayer m_81375_() throws CommandSyntaxException {
        if (player == null) {
            throw new CommandSyntaxException("A player is required to run this command here");
        }
        return player;
    }

    /** getTextName */
    public String m_81368_() {
        return textName;
    }

    /** sendSuccess(message, broadcastToAdmins) */
    public void m_288197_(Supplier<Component> message, boolean broadcastToAdmins) {
        send(message.get());
    }

    /** sendFailure: the message in red. */
    public void m_81352_(Component message) {
        send(Component.m_237113_("").m_7220_(message).m_130940_(ChatFormatting.RED));
    }

    private void send(Component message) {
        if (player != null) {
            player.m_213846_(message);
        } else {
            server.m_213846_(message);
        }
    }
}
