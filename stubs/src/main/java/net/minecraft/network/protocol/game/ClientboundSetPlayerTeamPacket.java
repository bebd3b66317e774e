/*
 * Plain stand-in of Minecraft's ClientboundSetPlayerTeamPacket for the stand-in host: adds (0),
 * removes (1) or changes (2) a team on the client. The team's parameters and players are taken as
 * they are when the packet is made.
 */
package net.minecraft.network.protocol.game;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.scores.PlayerTeam;

public class ClientboundSetPlayerTeamPacket implements Packet<ClientGamePacketListener> {
    private static final int METHOD_ADD = 0;
    private static final int METHOD_REMOVE = 1;
    private static final int METHOD_CHANGE = 2;

    private final int method;
    private final String name;
    private final Collection<String> players;
    private final Optional<ClientboundSetPlayerTeamPacket.Parameters> parameters;

    private ClientboundSetPlayerTeamPacket(String name, int method,
                                           Optional<ClientboundSetPlayerTeamPacket.Parameters> parameters,
                                           Collection<String> players) {
        this.name = name;
        this.method = method;
        this.parameters = parameters;
        this.players = List.copyOf(players);
    }

    /** createAddOrModifyPacket(team, create): the team with its players (create) or its new parameters. */
    public static ClientboundSetPlayerTeamPacket m_179332_(PlayerTeam team, boolean create) {
        return new ClientboundSetPlayerTeamPacket(team.m_5758_(), create ? METHOD_ADD : METHOD_CHANGE,
                Optional.of(new ClientboundSetPlayerTeamPacket.Parameters(team)),
                create ? team.m_6809_() : List.of());
    }

    /** createRemovePacket */
    public static ClientboundSetPlayerTeamPacket m_179326_(PlayerTeam team) {
        return new ClientboundSetPlayerTeamPacket(team.m_5758_(), METHOD_REMOVE, Optional.empty(), List.of());
    }

    public String getName() {
        return name;
    }

    public Collection<String> getPlayers() {
        return players;
    }

    public Optional<ClientboundSetPlayerTeamPacket.Parameters> getParameters() {
        return parameters;
    }

    /** The team action: ADD (method 0), REMOVE (1), or null for a change or a player action. */
    public ClientboundSetPlayerTeamPacket.Action getTeamAction() {
        return method == METHOD_ADD ? Action.ADD : method == METHOD_REMOVE ? Action.REMOVE : null;
    }

    /** The player action: ADD (method 0: the team comes with its players), or null. */
    public ClientboundSetPlayerTeamPacket.Action getPlayerAction() {
        return method == METHOD_ADD ? Action.ADD : null;
    }

    /** ClientboundSetPlayerTeamPacket.Action */
    public enum Action {
        ADD,
        REMOVE
    }

    /** ClientboundSetPlayerTeamPacket.Parameters: the team's prefix. */
    public static class Parameters {
        private final Component playerPrefix;

        public Parameters(PlayerTeam team) {
            this.playerPrefix = team.m_83370_();
        }

        public Component getPlayerPrefix() {
            return playerPrefix;
        }
    }
}
