/*
 * Stand-in host (not part of the mod): what one player's client shows from the server. Every
 * packet the server sends the player is applied here (tab list, teams, objectives and scores,
 * action bar, removed and added entities, the last sound and particles); `NAME hud` prints the
 * result.
 */
package stubhost;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundAddPlayerPacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.network.protocol.game.ClientboundRemoveEntitiesPacket;
import net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket;
import net.minecraft.network.protocol.game.ClientboundSetDisplayObjectivePacket;
import net.minecraft.network.protocol.game.ClientboundSetObjectivePacket;
import net.minecraft.network.protocol.game.ClientboundSetPlayerTeamPacket;
import net.minecraft.network.protocol.game.ClientboundSetScorePacket;
import net.minecraft.network.protocol.game.ClientboundTabListPacket;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.level.GameType;

/**
 * Keeps one player's copy of what the server has sent, updated by accept and the setters, and
 * prints it as text lines in hudLines; packet types that accept does not match are ignored.
 */
public final class PlayerView {
    /** The sidebar display slot. */
    private static final int SIDEBAR = 1;

    private final String ownerName;
    /** The player whose client this is. */
    private final ServerPlayer owner;

    private String tabHeader = "";
    private String tabFooter = "";
    private final Map<UUID, TabEntry> tab = new LinkedHashMap<>();
    private final Map<String, Team> teams = new LinkedHashMap<>();
    private final Map<String, String> teamOfPlayer = new HashMap<>();
    private final Map<String, String> objectives = new LinkedHashMap<>();
    private final Map<Integer, String> displaySlots = new HashMap<>();
    private final Map<String, Map<String, Integer>> scores = new HashMap<>();
    private String actionBar = "";
    private String sound = "";
    private String particles = "";
    /** Entity ids the server told this client to stop showing. */
    private final Set<Integer> removedEntities = new HashSet<>();

    public PlayerView(ServerPlayer owner) {
        this.ownerName = owner.m_36316_().getName();
        this.owner = owner;
    }

    private static final class TabEntry {
        String name;
        String displayName;
        boolean listed = true;
        GameType gameMode = GameType.SURVIVAL;

        TabEntry(String name) {
            this.name = name;
        }
    }

    private static final class Team {
        String prefix = "";
    }

    // ---- packets ----

    /** Applies one packet the server sent this player. */
    public void accept(Object packet) {
        if (packet instanceof ClientboundTabListPacket p) {
            setTabHeaderFooter(text(p.header()), text(p.footer()));
        } else if (packet instanceof ClientboundPlayerInfoUpdatePacket p) {
            playerInfo(p);
        } else if (packet instanceof ClientboundPlayerInfoRemovePacket p) {
            for (UUID id : p.profileIds()) {
                tab.remove(id);
            }
        } else if (packet instanceof ClientboundSetPlayerTeamPacket p) {
            team(p);
        } else if (packet instanceof ClientboundSetObjectivePacket p) {
            objective(p);
        } else if (packet instanceof ClientboundSetDisplayObjectivePacket p) {
            if (p.getObjectiveName().isEmpty()) {
                displaySlots.remove(p.getSlot());
            } else {
                displaySlots.put(p.getSlot(), p.getObjectiveName());
            }
        } else if (packet instanceof ClientboundSetScorePacket p) {
            score(p);
        } else if (packet instanceof ClientboundSetActionBarTextPacket p) {
            setActionBar(text(p.getText()));
        } else if (packet instanceof ClientboundRemoveEntitiesPacket p) {
            removedEntities.addAll(p.getEntityIds());
        } else if (packet instanceof ClientboundAddPlayerPacket p) {
            removedEntities.remove(p.getEntityId());
        }
    }

    private void playerInfo(ClientboundPlayerInfoUpdatePacket p) {
        for (ClientboundPlayerInfoUpdatePacket.Entry e : p.entries()) {
            TabEntry entry = tab.get(e.profileId());
            if (p.actions().contains(ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER)) {
                entry = new TabEntry(e.profile().getName());
                entry.listed = false;
                tab.put(e.profileId(), entry);
            }
            if (entry == null) {
                continue;
            }
            if (p.actions().contains(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LISTED)) {
                entry.listed = e.listed();
            }
            if (p.actions().contains(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_GAME_MODE)) {
                entry.gameMode = e.gameMode();
            }
            if (p.actions().contains(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_DISPLAY_NAME)) {
                entry.displayName = e.displayName() == null ? null : text(e.displayName());
            }
        }
    }

    private void team(ClientboundSetPlayerTeamPacket p) {
        String name = p.getName();
        if (p.getTeamAction() == ClientboundSetPlayerTeamPacket.Action.REMOVE) {
            teams.remove(name);
            teamOfPlayer.values().removeIf(name::equals);
            return;
        }
        Team team = teams.get(name);
        if (p.getTeamAction() == ClientboundSetPlayerTeamPacket.Action.ADD) {
            team = new Team();
            teams.put(name, team);
        }
        if (team == null) {
            return;
        }
        p.getParameters().ifPresent(params -> {
            teams.get(name).prefix = text(params.getPlayerPrefix());
        });
        // Only a player-add action changes team membership here, so a packet that removes players
        // from a team leaves them in teamOfPlayer, whereas the game's client takes them off the
        // team.
        if (p.getPlayerAction() == ClientboundSetPlayerTeamPacket.Action.ADD) {
            for (String player : p.getPlayers()) {
                teamOfPlayer.put(player, name);
            }
        }
    }

    private void objective(ClientboundSetObjectivePacket p) {
        String name = p.getObjectiveName();
        if (p.getMethod() == 1) {
            objectives.remove(name);
            scores.remove(name);
            displaySlots.values().removeIf(name::equals);
        } else if (p.getMethod() == 0 || objectives.containsKey(name)) {
            objectives.put(name, text(p.getDisplayName()));
        }
    }

    private void score(ClientboundSetScorePacket p) {
        if (p.getMethod() == ServerScoreboard.Method.CHANGE) {
            if (objectives.containsKey(p.getObjectiveName())) {
                scores.computeIfAbsent(p.getObjectiveName(), k -> new LinkedHashMap<>()).put(p.getOwner(), p.getScore());
            }
        } else if (p.getObjectiveName() == null) {
            for (Map<String, Integer> byOwner : scores.values()) {
                byOwner.remove(p.getOwner());
            }
        } else if (scores.containsKey(p.getObjectiveName())) {
            scores.get(p.getObjectiveName()).remove(p.getOwner());
        }
    }

    private static String text(Component component) {
        return ServerPlayer.plain(component);
    }

    // ---- what the server tells the client outside packets ----

    public void setActionBar(String actionBar) {
        this.actionBar = actionBar == null ? "" : actionBar;
    }

    /** The last sound the server played for this client. */
    public void setSound(String sound) {
        this.sound = sound == null ? "" : sound;
    }

    /** The last particles the server sent this client. */
    public void setParticles(String particles) {
        this.particles = particles == null ? "" : particles;
    }

    public void setTabHeaderFooter(String header, String footer) {
        this.tabHeader = header == null ? "" : header;
        this.tabFooter = footer == null ? "" : footer;
    }

    // ---- printing ----

    /**
     * What this client shows: TAB header, TAB names (team prefix + name, or the custom
     * tab name; sorted as the game sorts them: spectators last, then team name, then name), TAB
     * footer, the sidebar objective and its lines (highest score first), the last action bar, the
     * last sound and particles, and the players this client can see.
     */
    public List<String> hudLines() {
        String tag = "[hud " + ownerName + "] ";
        List<String> out = new ArrayList<>();
        out.add(tag + "tab header: " + oneLine(tabHeader));
        List<TabEntry> listed = new ArrayList<>();
        for (TabEntry e : tab.values()) {
            if (e.listed) {
                listed.add(e);
            }
        }
        listed.sort(Comparator.<TabEntry>comparingInt(e -> e.gameMode == GameType.SPECTATOR ? 1 : 0)
                .thenComparing(e -> teamOfPlayer.getOrDefault(e.name, ""))
                .thenComparing(e -> e.name, String.CASE_INSENSITIVE_ORDER));
        List<String> names = new ArrayList<>();
        for (TabEntry e : listed) {
            names.add(e.displayName != null ? e.displayName : decorated(e.name));
        }
        out.add(tag + "tab: " + (names.isEmpty() ? "(empty)" : String.join(", ", names)));
        out.add(tag + "tab footer: " + oneLine(tabFooter));
        String sidebar = displaySlots.get(SIDEBAR);
        if (sidebar == null || !objectives.containsKey(sidebar)) {
            out.add(tag + "sidebar: (none)");
        } else {
            out.add(tag + "sidebar: " + objectives.get(sidebar));
            List<Map.Entry<String, Integer>> lines = new ArrayList<>(scores.getOrDefault(sidebar, Map.of()).entrySet());
            lines.sort(Map.Entry.<String, Integer>comparingByValue().reversed().thenComparing(Map.Entry::getKey));
            for (Map.Entry<String, Integer> line : lines.subList(0, Math.min(15, lines.size()))) {
                out.add(tag + "  " + decorated(line.getKey()) + " | " + line.getValue());
            }
        }
        out.add(tag + "action bar: " + oneLine(actionBar));
        out.add(tag + "last sound: " + oneLine(sound) + " | last particles: " + oneLine(particles));
        out.add(tag + "sees: " + String.join(", ", sees()));
        return out;
    }

    /** A score holder or player name with its team's prefix, colour codes left out. */
    private String decorated(String name) {
        Team team = teams.get(teamOfPlayer.get(name));
        // Only the team prefix is shown; the game's client also adds the team suffix, which this
        // stub never records.
        String shown = team == null ? name : team.prefix + name;
        return ServerPlayer.plain(Component.m_237113_(shown));
    }

    private List<String> sees() {
        List<String> out = new ArrayList<>();
        if (owner.m_20194_() != null) {
            for (ServerPlayer p : owner.m_20194_().m_6846_().m_11314_()) {
                // Every other player in the same level counts as seen unless its id came in a
                // remove-entities packet, while the game's client shows only the entities the
                // server has spawned for it.
                if (p == owner || p.m_284548_() != owner.m_284548_() || removedEntities.contains(p.m_19879_())) {
                    continue;
                }
                out.add(p.m_36316_().getName() + (p.m_21023_(MobEffects.f_19609_) ? " (invisible)" : ""));
            }
        }
        if (out.isEmpty()) {
            out.add("(nobody)");
        }
        return out;
    }

    private static String oneLine(String text) {
        return text.isEmpty() ? "(none)" : text.replace("\n", " / ");
    }
}
