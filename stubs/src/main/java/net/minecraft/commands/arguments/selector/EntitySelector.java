/*
 * Plain stand-in of Minecraft's EntitySelector for the stand-in host: a typed player name, or @s,
 * resolved against the online players when the command runs.
 */
package net.minecraft.commands.arguments.selector;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerPlayer;

public class EntitySelector {
    private final String text;

    public EntitySelector(String text) {
        this.text = text;
    }

    /** findSinglePlayer */
    public ServerPlayer m_121163_(CommandSourceStack source) throws CommandSyntaxException {
        ServerPlayer found = "@s".equals(text) ? source.m_230896_()
                : source.m_81377_().m_6846_().m_11255_(text);
        if (found == null) {
            throw new CommandSyntaxException("No player was found");
        }
        return found;
    }
}
