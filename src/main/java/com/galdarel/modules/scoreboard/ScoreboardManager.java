/*
 * Builds a per-player sidebar by sending scoreboard packets straight to each client. Those packets
 * come from a private Scoreboard instance that is never attached to the server. Configuration is
 * loaded lazily from a properties file into static fields; when the file is missing, default lines
 * are seeded and written out. Each update fills in placeholders for one player. It then either
 * rebuilds the whole sidebar (objective, display slot, and one team and score per line) or, when
 * the line count is unchanged, resends only the teams whose text changed. Per-player maps record
 * what each client holds so hide and forget can undo it, and tick refreshes everyone online.
 */
package com.galdarel.modules.scoreboard;

import com.galdarel.AdminPanelMod;
import com.galdarel.modules.chatformat.ChatFormatManager;
import com.galdarel.modules.performance.PerformanceActions;
import com.galdarel.modules.players.PlaytimeManager;
import com.galdarel.util.TextStore;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundSetDisplayObjectivePacket;
import net.minecraft.network.protocol.game.ClientboundSetObjectivePacket;
import net.minecraft.network.protocol.game.ClientboundSetPlayerTeamPacket;
import net.minecraft.network.protocol.game.ClientboundSetScorePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.ServerScoreboard;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.stats.Stats;
import net.minecraft.world.scores.Objective;
import net.minecraft.world.scores.PlayerTeam;
import net.minecraft.world.scores.Scoreboard;
import net.minecraft.world.scores.criteria.ObjectiveCriteria;

/**
 * Scoreboard lateral del lado derecho.
 *
 * <p>Funciona por paquetes con un Scoreboard separado del global del
 * servidor (DETACHED), asi que no se toca el estado real del mundo.</p>
 *
 * <p>No hay placeholder de dinero: el mod no lleva economia y mostrar
 * siempre $0 seria mentir al jugador.</p>
 */
public final class ScoreboardManager {

    /**
     * A relative path, so it resolves against the server's working directory.
     */
    private static final Path FILE = Path.of("config", "adminpanel", "scoreboard.properties");

    /** Maximo de lineas del sidebar. */
    public static final int MAX_LINES = 15;

    private static final String OBJECTIVE_NAME = "ap_sidebar";

    /** Scoreboard aislado, nunca asignado al mundo. */
    private static final Scoreboard DETACHED = new Scoreboard();

    /**
     * Lets the public accessors trigger the first load on demand; load sets it before doing
     * anything else, so a failing read is not retried on every call.
     */
    private static boolean loaded = false;
    private static boolean enabled = false;
    private static String title = "&b&lMI SERVIDOR";
    private static int intervalSeconds = 2;
    private static final List<String> LINES = new ArrayList<>();

    /** Ultimo render servido a cada jugador, para mandar solo lo que cambia. */
    private static final Map<UUID, List<String>> SHOWN = new HashMap<>();
    /**
     * Players whose client has received the objective; hide only sends removal packets for players
     * in this set.
     */
    private static final Set<UUID> CREATED = new HashSet<>();

    /** Cuantos equipos se mandaron a cada uno, para borrarlos al ocultar. */
    private static final Map<UUID, Integer> TEAMS_SENT = new HashMap<>();

    private static final String TEAM_PREFIX = "ap_sb_";

    private ScoreboardManager() {
    }

    /**
     * Not synchronized itself, so it relies on load being synchronized.
     */
    private static void ensureLoaded() {
        if (!loaded) load();
    }

    public static synchronized void load() {
        loaded = true;

        // Se borra el objetivo para que se vuelva a crear con el titulo nuevo.
        Objective old = DETACHED.m_83477_(OBJECTIVE_NAME);
        if (old != null) DETACHED.m_83502_(old);

        // Every setting is reset before reading, so a key missing from the file falls back to the
        // value set here, not the previous one.
        enabled = false;
        title = "&b&lMI SERVIDOR";
        intervalSeconds = 2;
        LINES.clear();

        // With no file, defaults are seeded and written with enabled still false, so a fresh
        // install starts with the sidebar off.
        if (!Files.exists(FILE)) {
            seedDefaults();
            save();
            return;
        }

        Properties props = TextStore.read(FILE);
        enabled = Boolean.parseBoolean(props.getProperty("scoreboard.enabled", "false").trim());
        title = props.getProperty("scoreboard.title", title);
        try {
            // A value below 1 is raised to 1 and a non-number falls back to 2; for example "0"
            // gives 1 and "abc" gives 2.
            intervalSeconds = Math.max(1, Integer.parseInt(props.getProperty("scoreboard.update-seconds", "2").trim()));
        } catch (NumberFormatException ignored) {
            intervalSeconds = 2;
        }

        // Keys 1 to 15 are probed in order and gaps are skipped, so only line.1 and line.3 being
        // present yields two consecutive lines.
        for (int i = 1; i <= MAX_LINES; i++) {
            String line = props.getProperty("scoreboard.line." + i);
            if (line != null) LINES.add(line);
        }
        // A file with no line keys still gets the default layout in memory, but it is not written
        // back here.
        if (LINES.isEmpty()) seedDefaults();
    }

    /**
     * Eleven lines, with the empty strings acting as spacers; apply returns an empty line
     * unchanged.
     */
    private static void seedDefaults() {
        LINES.add("&7&m                    ");
        LINES.add("&fJugador: &a{player}");
        LINES.add("&fRango: &e{rank}");
        LINES.add("");
        LINES.add("&fKills: &c{kills}");
        LINES.add("&fMuertes: &c{deaths}");
        LINES.add("&fSalud: &c{health}");
        LINES.add("");
        LINES.add("&fOnline: &a{online}&7/&a{max}");
        LINES.add("&fPing: {pingcolor}{ping}ms");
        LINES.add("&7&m                    ");
    }

    /**
     * The whole file is regenerated, so hand-written comments are lost and lines are renumbered
     * from 1 with no gaps.
     */
    private static void save() {
        StringBuilder sb = new StringBuilder();
        sb.append("# ============================================================\n");
        sb.append("# AdminPanel - Scoreboard lateral\n");
        sb.append("# ============================================================\n");
        sb.append("# Editable a mano. Aplica los cambios con /panel reload.\n");
        sb.append("#\n");
        sb.append("# Colores con '&'. Para las lineas de separacion queda bien\n");
        sb.append("# &7&m seguido de espacios (tachado).\n");
        sb.append("#\n");
        sb.append("# PLACEHOLDERS\n");
        sb.append("#   {player}  nombre del jugador      {rank}    su prefijo de rango\n");
        sb.append("#             (alias: {name})                  (alias: {prefix})\n");
        sb.append("#   {kills}   jugadores eliminados    {deaths}  veces que ha muerto\n");
        sb.append("#   {health}  corazones actuales      {level}   nivel de experiencia\n");
        sb.append("#   {world}   dimension               {x} {y} {z}  coordenadas\n");
        sb.append("#   {online}  conectados              {max}     limite de slots\n");
        sb.append("#   {tps}     TPS del servidor        {ping}    su ping en ms\n");
        sb.append("#   {pingcolor}  color segun el ping  {playtime}  tiempo jugado\n");
        sb.append("#\n");
        sb.append("# Una linea vacia deja un hueco. Maximo ").append(MAX_LINES).append(" lineas:\n");
        sb.append("# por encima de eso el sidebar no cabe en pantalla.\n");
        sb.append("#\n");
        sb.append("# NOTA: no hay placeholder de dinero porque el mod no lleva\n");
        sb.append("# economia. Haria falta integrarlo con el mod de economia que\n");
        sb.append("# uses; mostrar siempre $0 seria mentir.\n");
        sb.append("\n");
        sb.append("scoreboard.enabled=").append(enabled).append("\n");
        sb.append("scoreboard.title=").append(TextStore.escape(title)).append("\n");
        sb.append("\n");
        sb.append("# Cada cuantos segundos se refresca. Subelo si te preocupa el\n");
        sb.append("# trafico; bajarlo de 1 no aporta nada visible.\n");
        sb.append("scoreboard.update-seconds=").append(intervalSeconds).append("\n");
        sb.append("\n");
        for (int i = 0; i < LINES.size(); i++) {
            sb.append("scoreboard.line.").append(i + 1).append("=")
                    .append(TextStore.escape(LINES.get(i))).append("\n");
        }
        TextStore.write(FILE, sb.toString());
    }

    /**
     * load runs first and discards the old objective, so the next call to objective() recreates it
     * with the new title.
     */
    public static synchronized void reload(MinecraftServer server) {
        boolean wasEnabled = enabled;
        load();
        if (server == null) return;

        // When the sidebar was just switched off, clients are only cleaned up and nothing is
        // redrawn.
        if (wasEnabled && !enabled) {
            for (ServerPlayer player : server.m_6846_().m_11314_()) hide(player);
            return;
        }
        // Se oculta y se vuelve a crear para todos con la configuracion nueva.
        for (ServerPlayer player : server.m_6846_().m_11314_()) hide(player);
        // Clearing both maps drops entries for players who are no longer online; hide already
        // removed them for online players.
        SHOWN.clear();
        CREATED.clear();
        // If the sidebar was off before and is still off, update returns at once, so this loop
        // sends nothing.
        for (ServerPlayer player : server.m_6846_().m_11314_()) update(player);
    }

    /**
     * Persists the new state immediately, then shows or hides the sidebar for every online player;
     * it returns the new enabled value.
     */
    public static synchronized boolean toggle(MinecraftServer server) {
        ensureLoaded();
        enabled = !enabled;
        save();
        if (server != null) {
            for (ServerPlayer player : server.m_6846_().m_11314_()) {
                if (enabled) update(player);
                else hide(player);
            }
        }
        return enabled;
    }

    public static boolean isEnabled() {
        ensureLoaded();
        return enabled;
    }

    public static int intervalSeconds() {
        ensureLoaded();
        return intervalSeconds;
    }

    /** Pinta el sidebar para un jugador. Idempotente. */
    public static void update(ServerPlayer player) {
        ensureLoaded();
        // An empty line list means nothing is sent at all.
        if (!enabled || LINES.isEmpty()) return;

        List<String> previous = SHOWN.get(player.m_20148_());
        List<String> current = render(player);

        // A full rebuild happens on first display, after hide cleared the player's state, or when
        // the rendered line count differs from what the client holds.
        if (!CREATED.contains(player.m_20148_()) || previous == null || previous.size() != current.size()) {
            // Primer envio o cambio de tamano: empezar de cero.
            if (CREATED.contains(player.m_20148_())) hide(player);
            sendObjective(player, 0);
            CREATED.add(player.m_20148_());

            // Display slot 1 is the sidebar slot in the game's protocol.
            player.f_8906_.m_9829_(new ClientboundSetDisplayObjectivePacket(1, objective()));

            // La puntuacion decide el orden: se numera hacia abajo empezando
            // por la primera linea para que se lea de arriba a abajo tal cual
            // se escribio.
            for (int i = 0; i < current.size(); i++) {
                sendLine(player, i, current.get(i), true);
                player.f_8906_.m_9829_(new ClientboundSetScorePacket(
                        ServerScoreboard.Method.CHANGE, OBJECTIVE_NAME,
                        entry(i), current.size() - i));
            }
            // The team count is recorded so hide can remove exactly as many teams as were created
            // on this client.
            TEAMS_SENT.put(player.m_20148_(), current.size());
            SHOWN.put(player.m_20148_(), current);
            return;
        }

        // Mismo tamano: solo se tocan las lineas que han cambiado.
        for (int i = 0; i < current.size(); i++) {
            // Lines are compared after rendering, so a placeholder whose value did not change
            // produces no packet.
            if (!current.get(i).equals(previous.get(i))) {
                sendLine(player, i, current.get(i), false);
            }
        }
        SHOWN.put(player.m_20148_(), current);
    }

    /** Quita el sidebar al jugador y limpia su rastro en el cliente. */
    public static void hide(ServerPlayer player) {
        // Server-side state is cleared even when no objective was ever sent, so the next update
        // starts from scratch.
        SHOWN.remove(player.m_20148_());
        Integer teams = TEAMS_SENT.remove(player.m_20148_());
        if (CREATED.remove(player.m_20148_())) {
            sendObjective(player, 1);
            // Se borran en el cliente los equipos que se le mandaron.
            if (teams != null) {
                for (int i = 0; i < teams; i++) {
                    player.f_8906_.m_9829_(
                            ClientboundSetPlayerTeamPacket.m_179326_(team(i)));
                }
            }
        }
    }

    /** Desconexion de un jugador concreto: se borra SOLO lo suyo. */
    public static void forget(UUID uuid) {
        // Only the tracking maps are cleared and no packets are sent, because the client is
        // already gone.
        SHOWN.remove(uuid);
        TEAMS_SENT.remove(uuid);
        CREATED.remove(uuid);
    }

    /**
     * Reuses the objective in DETACHED if present; otherwise it creates one whose display name is
     * the colorized title at the moment of creation.
     */
    private static Objective objective() {
        Objective existing = DETACHED.m_83477_(OBJECTIVE_NAME);
        if (existing != null) return existing;
        return DETACHED.m_83436_(OBJECTIVE_NAME, ObjectiveCriteria.f_83588_,
                Component.m_237113_(ChatFormatManager.colorize(title)),
                ObjectiveCriteria.RenderType.INTEGER);
    }

    private static void sendObjective(ServerPlayer player, int method) {
        player.f_8906_.m_9829_(new ClientboundSetObjectivePacket(objective(), method));
    }

    /** Nombre invisible de una linea: un codigo de color por indice, sin repetir. */
    private static String entry(int index) {
        // Each index picks a different ChatFormatting constant followed by RESET. Index 0 to 14
        // stays within the enum, so the 15 entries differ from one another but show no text.
        return ChatFormatting.values()[index].toString()
                + ChatFormatting.RESET;
    }

    /**
     * Teams are created once per index in the shared DETACHED scoreboard and then reused for every
     * player; the line's invisible entry is added only when the team is first created.
     */
    private static PlayerTeam team(int index) {
        String name = TEAM_PREFIX + index;
        PlayerTeam team = DETACHED.m_83489_(name);
        if (team == null) {
            // El team se crea y se le mete la entrada invisible de su linea.
            team = DETACHED.m_83492_(name);
            DETACHED.m_6546_(entry(index), team);
        }
        return team;
    }

    /**
     * The team is shared, so its text is overwritten with this player's render and the packet is
     * built right away, before another player's render replaces it.
     */
    private static void sendLine(ServerPlayer player, int index, String text, boolean create) {
        PlayerTeam team = team(index);
        team.m_83360_(Component.m_237113_(text));
        player.f_8906_.m_9829_(ClientboundSetPlayerTeamPacket.m_179332_(team, create));
    }

    /**
     * Placeholders are replaced before colorizing, so the '&' codes inserted by {pingcolor} are
     * converted along with the configured ones.
     */
    private static List<String> render(ServerPlayer player) {
        List<String> out = new ArrayList<>(LINES.size());
        for (String line : LINES) {
            out.add(ChatFormatManager.colorize(apply(line, player)));
        }
        return out;
    }

    private static String apply(String line, ServerPlayer player) {
        // Empty lines skip all placeholder work and become spacer rows.
        if (line.isEmpty()) return "";
        MinecraftServer server = player.m_20194_();
        String result = line;

        if (result.contains("{player}") || result.contains("{name}")) {
            String name = player.m_36316_().getName();
            result = result.replace("{player}", name).replace("{name}", name);
        }
        if (result.contains("{rank}") || result.contains("{prefix}")) {
            String rank = ChatFormatManager.getRank(player).prefix().trim();
            result = result.replace("{rank}", rank).replace("{prefix}", rank);
        }
        if (result.contains("{kills}")) {
            result = result.replace("{kills}", String.valueOf(
                    player.m_8951_().m_13015_(Stats.f_12988_
                            .m_12902_(Stats.f_12938_))));
        }
        if (result.contains("{deaths}")) {
            result = result.replace("{deaths}", String.valueOf(
                    player.m_8951_().m_13015_(Stats.f_12988_
                            .m_12902_(Stats.f_12935_))));
        }
        if (result.contains("{health}")) {
            // Health is rounded up, so 7.5 shows as 8.
            result = result.replace("{health}", String.valueOf((int) Math.ceil(player.m_21223_())));
        }
        if (result.contains("{level}")) {
            result = result.replace("{level}", String.valueOf(player.f_36078_));
        }
        if (result.contains("{world}")) {
            result = result.replace("{world}", player.m_284548_().m_46472_().m_135782_().m_135815_());
        }
        if (result.contains("{x}")) result = result.replace("{x}", String.valueOf(player.m_20183_().m_123341_()));
        if (result.contains("{y}")) result = result.replace("{y}", String.valueOf(player.m_20183_().m_123342_()));
        if (result.contains("{z}")) result = result.replace("{z}", String.valueOf(player.m_20183_().m_123343_()));
        if (result.contains("{playtime}")) {
            result = result.replace("{playtime}",
                    PlaytimeManager.totalDisplay(player.m_20148_()));
        }
        if (result.contains("{ping}")) {
            // The displayed ping is never negative, but {pingcolor} below uses the raw value.
            result = result.replace("{ping}", String.valueOf(Math.max(0, player.f_8943_)));
        }
        if (result.contains("{pingcolor}")) {
            int ping = player.f_8943_;
            // Below 100 ms gives green (&a), below 200 yellow (&e), otherwise red (&c); for
            // example 150 gives &e. "{pingcolor}" does not contain "{ping}", so the two
            // replacements do not interfere.
            result = result.replace("{pingcolor}", ping < 100 ? "&a" : ping < 200 ? "&e" : "&c");
        }
        // Without a server these three placeholders are left in the line as written.
        if (server != null) {
            if (result.contains("{online}")) result = result.replace("{online}", String.valueOf(server.m_7416_()));
            if (result.contains("{max}")) result = result.replace("{max}", String.valueOf(server.m_7418_()));
            if (result.contains("{tps}")) {
                result = result.replace("{tps}", String.format("%.1f",
                        PerformanceActions.currentTps(server)));
            }
        }
        return result;
    }

    /** Refresca el sidebar de todos los jugadores conectados. */
    public static void tick(MinecraftServer server) {
        ensureLoaded();
        if (!enabled || server == null) return;
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            // A failure for one player is logged and their sidebar hidden, which clears their
            // state so the next tick rebuilds it, while the other players still get refreshed.
            try {
                update(player);
            } catch (RuntimeException error) {
                AdminPanelMod.LOGGER.error(
                        "[AdminPanel] Error actualizando el scoreboard de {}",
                        player.m_36316_().getName(), error);
                hide(player);
            }
        }
    }
}
