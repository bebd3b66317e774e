/*
 * Plain stand-in of Minecraft's PlayerTeam for the stand-in host: a named team with a prefix,
 * colour and members (by name).
 */
package net.minecraft.world.scores;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;

public class PlayerTeam {
    private final String name;
    private final Set<String> players = new LinkedHashSet<>();
    private Component playerPrefix = Component.m_237119_();
    private ChatFormatting color = ChatFormatting.RESET;

    public PlayerTeam(Scoreboard scoreboard, String name) {
        this.name = name;
    }

    /** getName */
    public String m_5758_() {
        return name;
    }

    /** getPlayers */
    public Collection<String> m_6809_() {
        return players;
    }

    /** setPlayerPrefix (null = empty) */
    public void m_83360_(Component prefix) {
        this.playerPrefix = prefix == null ? Component.m_237119_() : prefix;
    }

    /** getPlayerPrefix */
    public Component m_83370_() {
        return playerPrefix;
    }

    /** setColor */
    public void m_83351_(ChatFormatting color) {
        this.color = color;
    }
}
