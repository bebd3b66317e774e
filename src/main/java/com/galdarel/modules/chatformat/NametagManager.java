package com.galdarel.modules.chatformat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetPlayerTeamPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;

/**
 * Rango encima de la cabeza ([Admin]Nombre) y orden del TAB, con equipos del marcador.
 *
 * <p>Como el scoreboard lateral, funciona por paquetes con un Scoreboard separado
 * del global del servidor (DETACHED), asi que no se tocan los equipos reales del mundo.
 * Cada jugador va en su propio equipo: el prefijo es el de su rango y el color, el
 * de su nombre.</p>
 *
 * <p>El cliente ordena el TAB por el nombre del equipo. Con el orden por rango, el
 * nombre empieza por la posicion del rango (rank.1 arriba, sin rango abajo); si no,
 * es solo el nombre del jugador y la lista queda alfabetica.</p>
 */
public final class NametagManager {

    private static final String TEAM_PREFIX = "ap_nt_";

    /** Posicion de quien no tiene rango: detras de rank.1 .. rank.7. */
    private static final int NO_RANK = 8;

    /** Scoreboard aislado, nunca asignado al mundo. */
    private static final Scoreboard DETACHED = new Scoreboard();

    /** Equipo actual de cada jugador conectado. */
    private static final Map<UUID, String> TEAM_OF = new HashMap<>();

    /** Equipos creados en el cliente de cada jugador, para rehacerlos o borrarlos. */
    private static final Map<UUID, Set<String>> SENT = new HashMap<>();

    private NametagManager() {
    }

    /** Entrada de un jugador: su equipo a todos y los de todos a el. */
    public static void apply(ServerPlayer player) {
        if (!ChatFormatManager.isNametagEnabled() && !ChatFormatManager.isTabSortEnabled()) return;
        MinecraftServer server = player.m_20194_();
        if (server == null) return;

        // Cliente recien conectado: todavia no tiene ningun equipo nuestro.
        SENT.remove(player.m_20148_());
        String own = assign(player);
        for (ServerPlayer online : server.m_6846_().m_11314_()) {
            send(online, own);
            if (online != player) {
                String team = TEAM_OF.get(online.m_20148_());
                send(player, team != null ? team : assign(online));
            }
        }
    }

    /** Recalcula el equipo de todos y se lo manda a todos. Con todo apagado, los borra. */
    public static void applyAll(MinecraftServer server) {
        if (server == null) return;
        List<ServerPlayer> online = server.m_6846_().m_11314_();

        if (!ChatFormatManager.isNametagEnabled() && !ChatFormatManager.isTabSortEnabled()) {
            for (ServerPlayer viewer : online) {
                Set<String> teams = SENT.remove(viewer.m_20148_());
                if (teams == null) continue;
                for (String name : teams) {
                    viewer.f_8906_.m_9829_(ClientboundSetPlayerTeamPacket.m_179326_(DETACHED.m_83489_(name)));
                }
            }
            TEAM_OF.clear();
            return;
        }

        List<String> wanted = new ArrayList<>();
        for (ServerPlayer player : online) wanted.add(assign(player));

        for (ServerPlayer viewer : online) {
            // Se borran los equipos que ya no usa nadie (rango cambiado, jugador fuera).
            Set<String> known = SENT.get(viewer.m_20148_());
            if (known != null) {
                for (Iterator<String> it = known.iterator(); it.hasNext(); ) {
                    String name = it.next();
                    if (!wanted.contains(name)) {
                        viewer.f_8906_.m_9829_(ClientboundSetPlayerTeamPacket.m_179326_(DETACHED.m_83489_(name)));
                        it.remove();
                    }
                }
            }
            for (String name : wanted) send(viewer, name);
        }
    }

    /** Desconexion de un jugador: se olvida lo que se le habia mandado. */
    static void forget(UUID uuid) {
        SENT.remove(uuid);
        TEAM_OF.remove(uuid);
    }

    /** Pone al jugador en el equipo que le toca ahora y devuelve su nombre. */
    private static String assign(ServerPlayer player) {
        String playerName = player.m_36316_().getName();
        ChatFormatManager.Rank rank = ChatFormatManager.getRank(player);
        String name = TEAM_PREFIX + playerName.toLowerCase(Locale.ROOT);
        if (ChatFormatManager.isTabSortEnabled()) {
            int position = ChatFormatManager.getRanks().indexOf(rank) + 1;
            name = TEAM_PREFIX + (position == 0 ? NO_RANK : position) + "_" + playerName.toLowerCase(Locale.ROOT);
        }

        PlayerTeam team = DETACHED.m_83489_(name);
        if (team == null) team = DETACHED.m_83492_(name);
        boolean nametag = ChatFormatManager.isNametagEnabled();
        team.m_83360_(Component.m_237113_(nametag ? ChatFormatManager.colorize(rank.prefix()) : ""));
        team.m_83351_(nametag ? color(rank.nameColor()) : ChatFormatting.RESET);
        DETACHED.m_6546_(playerName, team);
        TEAM_OF.put(player.m_20148_(), name);
        return name;
    }

    /** Manda un equipo a un cliente; si ya lo tenia, se borra y se crea de nuevo con sus miembros. */
    private static void send(ServerPlayer viewer, String name) {
        PlayerTeam team = DETACHED.m_83489_(name);
        Set<String> known = SENT.computeIfAbsent(viewer.m_20148_(), k -> new HashSet<>());
        if (!known.add(name)) {
            viewer.f_8906_.m_9829_(ClientboundSetPlayerTeamPacket.m_179326_(team));
        }
        viewer.f_8906_.m_9829_(ClientboundSetPlayerTeamPacket.m_179332_(team, true));
    }

    /** Ultimo codigo de color de un texto con '&' (ej. "&c&l" da rojo); sin ninguno, RESET. */
    private static ChatFormatting color(String raw) {
        ChatFormatting result = ChatFormatting.RESET;
        for (int i = 0; i + 1 < raw.length(); i++) {
            if (raw.charAt(i) != '&' && raw.charAt(i) != '§') continue;
            int index = "0123456789abcdef".indexOf(Character.toLowerCase(raw.charAt(i + 1)));
            if (index >= 0) result = ChatFormatting.values()[index];
        }
        return result;
    }
}
