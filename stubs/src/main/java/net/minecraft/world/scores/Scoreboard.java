/*
 * Plain stand-in of Minecraft's Scoreboard for the stand-in host: objectives and teams by name,
 * and which team each player (score holder) is in.
 */
package net.minecraft.world.scores;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.network.chat.Component;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

public class Scoreboard {
    private final Map<String, Objective> objectivesByName = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByName = new LinkedHashMap<>();
    private final Map<String, PlayerTeam> teamsByPlayer = new HashMap<>();

    /** getObjective (null when there is none by that name) */
    public Objective m_83477_(String name) {
        return objectivesByName.get(name);
    }

    /** addObjective */
    public Objective m_83436_(String name, ObjectiveCriteria criteria, Component displayName,
                              ObjectiveCriteria.RenderType renderType) {
        if (objectivesByName.containsKey(name)) {
            throw new IllegalArgumentException("An objective with the name '" + name + "' already exists!");
        }
        Objective objective = new Objective(this, name, criteria, displayName, renderType);
        objectivesByName.put(name, objective);
        return objective;
    }

    /** removeObjective */
    public void m_83502_(Objective objective) {
        objectivesByName.remove(objective.m_83320_());
    }

    /** getPlayerTeam (null when there is none by that name) */
    public PlayerTeam m_83489_(String name) {
        return teamsByName.get(name);
    }

    /** addPlayerTeam */
    public PlayerTeam m_83492_(String name) {
        if (teamsByName.containsKey(name)) {
            throw new IllegalArgumentException("A team with the name '" + name + "' already exists!");
        }
        PlayerTeam team = new PlayerTeam(this, name);
        teamsByName.put(name, team);
        return team;
    }

    /** addPlayerToTeam: moves the player (score holder) into the team; false if he already was in it. */
    public boolean m_6546_(String player, PlayerTeam team) {
        PlayerTeam current = teamsByPlayer.get(player);
        if (current == team) {
            return false;
        }
        if (current != null) {
            current.m_6809_().remove(player);
        }
        teamsByPlayer.put(player, team);
        team.m_6809_().add(player);
        return true;
    }

}
