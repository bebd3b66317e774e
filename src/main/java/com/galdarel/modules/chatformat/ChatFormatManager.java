/*
 * Holds the chat format, the TAB header and footer, four on/off switches and an ordered list of up
 * to seven ranks in static fields. These are read lazily from a properties file on first access
 * and the whole file is rewritten after every change. Mutators are synchronized and follow the
 * same steps: ensureLoaded, change the field, then save. The TAB and nametag toggles also push the
 * change to online players, either through tab-list packets or through NametagManager. getRank
 * resolves a player's rank from a /rango number, then permission order, then the default rank, and
 * it feeds chat lines, TAB names and TAB placeholders.
 */
package com.galdarel.modules.chatformat;

import com.galdarel.config.AdminPanelConfig;
import com.galdarel.modules.performance.PerformanceActions;
import com.galdarel.util.PermissionUtil;
import com.galdarel.util.TextStore;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundTabListPacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Formato del chat, cabecera/pie del TAB y rangos.
 *
 * <p>Todo se guarda en config/adminpanel/chatformat.properties. Los rangos van
 * numerados (rank.1 es el mas alto) y se detectan por permiso, salvo que al
 * jugador se le haya asignado uno con /rango (ver RankAssignments).</p>
 */
public final class ChatFormatManager {

    /**
     * This is a relative path, so it resolves against the server process's working directory.
     */
    private static final Path FILE = Path.of("config", "adminpanel", "chatformat.properties");

    /** Maximo de rangos: rank.1 .. rank.7. */
    private static final int MAX_RANKS = 7;

    /** Un rango: el permiso que lo da, su prefijo y el color del nombre (texto con '&'). */
    public record Rank(String permission, String prefix, String nameColor) {
    }

    /**
     * Becomes true at the start of load. After that, ensureLoaded never touches the file again,
     * and only reload rereads it.
     */
    private static boolean loaded = false;
    /**
     * All four switches start off and stay off unless the file holds a value that parses as true.
     */
    private static boolean chatEnabled = false;
    private static boolean tabEnabled = false;
    private static boolean nametagEnabled = false;
    private static boolean tabSortEnabled = false;
    /**
     * These hold raw text with '&' codes and placeholders. load replaces them with the config
     * defaults or the file values.
     */
    private static String chatFormat = "";
    private static String tabHeader = "";
    private static String tabFooter = "";
    /** Rango de quien no tiene ninguno. */
    private static Rank defaultRank = new Rank("", "", "&7");
    /** Rangos por prioridad: el primero es rank.1. */
    private static final List<Rank> RANKS = new ArrayList<>();

    private ChatFormatManager() {
    }

    /**
     * This check is not synchronized itself. Every getter and mutator calls it before touching the
     * fields.
     */
    private static void ensureLoaded() {
        if (!loaded) load();
    }

    /**
     * Every field is reset before reading, so a key deleted from the file falls back to its
     * default on reload instead of keeping the previous value.
     */
    public static synchronized void load() {
        loaded = true;

        chatEnabled = false;
        tabEnabled = false;
        nametagEnabled = false;
        tabSortEnabled = false;
        // Los valores del config.properties solo se usan la primera vez.
        chatFormat = AdminPanelConfig.defaultChatFormat();
        tabHeader = AdminPanelConfig.defaultTabHeader();
        tabFooter = AdminPanelConfig.defaultTabFooter();
        // The list is cleared first so that a reload does not append the ranks a second time.
        RANKS.clear();

        // On first run, the four stock ranks are seeded and the file is written. It is created
        // with every switch off and the config-derived texts.
        if (!Files.exists(FILE)) {
            seedRanks();
            save();
            return;
        }

        Properties props = TextStore.read(FILE);
        chatEnabled = flag(props, "chat.enabled");
        tabEnabled = flag(props, "tab.enabled");
        nametagEnabled = flag(props, "nametag.enabled");
        tabSortEnabled = flag(props, "tab.sort-by-rank");
        chatFormat = props.getProperty("chat.format", chatFormat);
        tabHeader = props.getProperty("tab.header", tabHeader);
        tabFooter = props.getProperty("tab.footer", tabFooter);
        // The default rank has no permission. Missing keys give an empty prefix and "&7".
        defaultRank = new Rank("", props.getProperty("default.prefix", ""),
                props.getProperty("default.namecolor", "&7"));

        // Slots rank.1 through rank.7 are scanned in order, and any slot with a missing or blank
        // permission is skipped. The list therefore compacts: if rank.1 and rank.3 are set, they
        // become positions 1 and 2, and the next save renumbers them. Keys above rank.7 are never
        // read.
        for (int i = 1; i <= MAX_RANKS; i++) {
            String permission = props.getProperty("rank." + i + ".permission");
            if (permission == null || permission.isBlank()) continue;
            // Only the permission is trimmed. Prefixes keep their spaces, so "&c[Admin] " still
            // ends in a space before the name.
            RANKS.add(new Rank(permission.trim(),
                    props.getProperty("rank." + i + ".prefix", ""),
                    props.getProperty("rank." + i + ".namecolor", "&7")));
        }
    }

    private static boolean flag(Properties props, String key) {
        // parseBoolean accepts only "true", ignoring case. Values such as "yes" or "1" read as
        // false.
        return Boolean.parseBoolean(props.getProperty(key, "false").trim());
    }

    /**
     * This appends to RANKS rather than replacing it, so every caller clears the list first. It
     * also resets the default rank.
     */
    private static void seedRanks() {
        RANKS.add(new Rank("adminpanel.rank.owner", "&4[Owner] ", "&c"));
        RANKS.add(new Rank("adminpanel.rank.admin", "&c[Admin] ", "&c"));
        RANKS.add(new Rank("adminpanel.rank.mod", "&9[Mod] ", "&b"));
        RANKS.add(new Rank("adminpanel.rank.vip", "&6[VIP] ", "&e"));
        defaultRank = new Rank("", "", "&7");
    }

    /**
     * The whole file is rebuilt from memory. Hand-written comments or extra keys are lost, and
     * rank keys are renumbered from list order. Every text value goes through TextStore.escape.
     */
    private static void save() {
        StringBuilder sb = new StringBuilder();
        sb.append("# ============================================================\n");
        sb.append("# AdminPanel - Formato de chat, TAB y rangos\n");
        sb.append("# ============================================================\n");
        sb.append("# Editable a mano. Aplica los cambios con /panel reload.\n");
        sb.append("#\n");
        sb.append("# Colores con '&'. Formato de chat: {prefix} {namecolor} {name} {message}\n");
        sb.append("# Cabecera/pie del TAB: {online} {max} {tps} {ping} {pingcolor}\n");
        // The doubled backslash writes a literal backslash-n into the header comment. That is the
        // same two-character sequence renderTab turns into a line break.
        sb.append("# {player} {rank}. \\n = salto de linea.\n");
        sb.append("\n");
        sb.append("chat.enabled=").append(chatEnabled).append("\n");
        sb.append("tab.enabled=").append(tabEnabled).append("\n");
        sb.append("nametag.enabled=").append(nametagEnabled).append("\n");
        sb.append("tab.sort-by-rank=").append(tabSortEnabled).append("\n");
        sb.append("\n");
        sb.append("chat.format=").append(TextStore.escape(chatFormat)).append("\n");
        sb.append("tab.header=").append(TextStore.escape(tabHeader)).append("\n");
        sb.append("tab.footer=").append(TextStore.escape(tabFooter)).append("\n");
        sb.append("\n");
        sb.append("# Jugadores sin rango.\n");
        sb.append("default.prefix=").append(TextStore.escape(defaultRank.prefix())).append("\n");
        sb.append("default.namecolor=").append(TextStore.escape(defaultRank.nameColor())).append("\n");
        sb.append("\n");
        sb.append("# Rangos, maximo ").append(MAX_RANKS).append(". rank.1 es el mas alto: gana el primero cuyo\n");
        sb.append("# permiso tenga el jugador, salvo que tenga uno asignado con /rango.\n");
        for (int i = 0; i < RANKS.size(); i++) {
            Rank rank = RANKS.get(i);
            // List index 0 is written as rank.1, which keeps file numbers 1-based.
            String key = "rank." + (i + 1) + ".";
            sb.append(key).append("permission=").append(TextStore.escape(rank.permission())).append("\n");
            sb.append(key).append("prefix=").append(TextStore.escape(rank.prefix())).append("\n");
            sb.append(key).append("namecolor=").append(TextStore.escape(rank.nameColor())).append("\n");
        }
        TextStore.write(FILE, sb.toString());
    }

    /**
     * This simply reruns load under the class lock, discarding in-memory values for what the file
     * now holds.
     */
    public static synchronized void reload() {
        load();
    }

    // ------------------------------------------------------------------
    // Interruptores
    // ------------------------------------------------------------------

    public static boolean isChatEnabled() {
        ensureLoaded();
        return chatEnabled;
    }

    /**
     * Flips the switch, persists it and returns the new state.
     */
    public static synchronized boolean toggleChat() {
        ensureLoaded();
        chatEnabled = !chatEnabled;
        save();
        return chatEnabled;
    }

    public static boolean isTabEnabled() {
        ensureLoaded();
        return tabEnabled;
    }

    /**
     * Flips the switch and saves it. With a null server, only the saved switch changes.
     */
    public static synchronized boolean toggleTab(MinecraftServer server) {
        ensureLoaded();
        tabEnabled = !tabEnabled;
        save();
        if (server != null) {
            // TAB names are refreshed in both directions, so rank prefixes appear or disappear at
            // once.
            refreshTabNames(server);
            if (tabEnabled) {
                broadcastTab(server);
            } else {
                // Se vacia la cabecera y el pie que tenia cada jugador.
                Component empty = Component.m_237113_("");
                // This explicit clearing is needed because sendTab returns early while the TAB is
                // off, so nothing else would overwrite the header and footer players last
                // received.
                for (ServerPlayer player : server.m_6846_().m_11314_()) {
                    player.f_8906_.m_9829_(new ClientboundTabListPacket(empty, empty));
                }
            }
        }
        return tabEnabled;
    }

    public static boolean isNametagEnabled() {
        ensureLoaded();
        return nametagEnabled;
    }

    public static synchronized boolean toggleNametag(MinecraftServer server) {
        ensureLoaded();
        nametagEnabled = !nametagEnabled;
        save();
        // applyAll resends every team, or deletes them from each client when both nametags and TAB
        // sorting are off.
        NametagManager.applyAll(server);
        return nametagEnabled;
    }

    public static boolean isTabSortEnabled() {
        ensureLoaded();
        return tabSortEnabled;
    }

    public static synchronized boolean toggleTabSort(MinecraftServer server) {
        ensureLoaded();
        tabSortEnabled = !tabSortEnabled;
        save();
        // Turning sorting on or off changes every team name, since names gain or lose the rank
        // position. applyAll deletes the old names from clients and sends the new ones.
        NametagManager.applyAll(server);
        return tabSortEnabled;
    }

    // ------------------------------------------------------------------
    // Chat
    // ------------------------------------------------------------------

    public static String getChatFormat() {
        ensureLoaded();
        return chatFormat;
    }

    /**
     * The format is stored as given and saved. Online players see it on their next chat message.
     */
    public static synchronized void setChatFormat(String format) {
        ensureLoaded();
        chatFormat = format;
        save();
    }

    /** Codigos '&' a '§'. */
    public static String colorize(String text) {
        // Every '&' is replaced, not only valid codes. For example, "a&b" becomes the section sign
        // followed by b.
        return text == null ? "" : text.replace('&', '§');
    }

    /** Publica el mensaje con el formato de chat a todos los conectados y a la consola. */
    public static void broadcastChat(ServerPlayer player, String raw) {
        // Without a server there is nobody to send to, so the message is dropped.
        MinecraftServer server = player.m_20194_();
        if (server == null) return;
        Rank rank = getRank(player);
        // El mensaje se mete el ultimo para que sus llaves no se tomen por placeholders.
        String line = getChatFormat()
                .replace("{prefix}", rank.prefix())
                .replace("{namecolor}", rank.nameColor())
                .replace("{name}", player.m_36316_().getName())
                .replace("{message}", raw);
        // colorize runs over the whole line, message included, so '&' codes typed by the player
        // also format. Example: the format "{prefix}{namecolor}{name}&f: {message}", the rank
        // ("&c[Admin] ", "&c"), the player Player1 and the message "hi" give "&c[Admin]
        // &cPlayer1&f: hi" before colorizing.
        Component message = Component.m_237113_(colorize(line));
        for (ServerPlayer online : server.m_6846_().m_11314_()) {
            online.m_213846_(message);
        }
        // The console receives the same component as the players.
        server.m_213846_(message);
    }

    // ------------------------------------------------------------------
    // TAB
    // ------------------------------------------------------------------

    public static String getTabHeader() {
        ensureLoaded();
        return tabHeader;
    }

    public static synchronized void setTabHeader(String header) {
        ensureLoaded();
        tabHeader = header;
        save();
    }

    public static String getTabFooter() {
        ensureLoaded();
        return tabFooter;
    }

    public static synchronized void setTabFooter(String footer) {
        ensureLoaded();
        tabFooter = footer;
        save();
    }

    /** Manda la cabecera/pie del TAB al jugador, si el TAB esta activo. */
    public static void sendTab(ServerPlayer player, MinecraftServer server) {
        // This guard makes the method a no-op while the TAB is off, including when broadcastTab
        // calls it.
        if (!isTabEnabled()) return;
        // The text is rendered per player because {player}, {rank}, {ping} and {pingcolor} differ
        // for each viewer.
        Component header = Component.m_237113_(renderTab(getTabHeader(), player, server));
        Component footer = Component.m_237113_(renderTab(getTabFooter(), player, server));
        player.f_8906_.m_9829_(new ClientboundTabListPacket(header, footer));
    }

    public static void broadcastTab(MinecraftServer server) {
        if (server == null) return;
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            sendTab(player, server);
        }
    }

    /** Nombre del jugador en el TAB: prefijo del rango, color y nombre. */
    public static Component formatNameForTab(ServerPlayer player) {
        Rank rank = getRank(player);
        // Prefix, name color and name are concatenated and then colorized. For example, ("&9[Mod]
        // ", "&b") gives "&9[Mod] &b" followed by the name.
        return Component.m_237113_(colorize(rank.prefix() + rank.nameColor() + player.m_36316_().getName()));
    }

    /** Pide a cada jugador conectado que vuelva a calcular su nombre en el TAB. */
    public static void refreshTabNames(MinecraftServer server) {
        if (server == null) return;
        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            player.refreshTabListName();
        }
    }

    /** Rellena los placeholders, colorea y convierte "\n" escrito a mano en salto de linea. */
    private static String renderTab(String text, ServerPlayer player, MinecraftServer server) {
        // Each placeholder is replaced only when present, so the rank lookup and server queries
        // are skipped for texts that don't use them.
        String result = text;
        if (result.contains("{player}")) {
            result = result.replace("{player}", player.m_36316_().getName());
        }
        if (result.contains("{rank}")) {
            // The rank prefix is trimmed, so "&c[Admin] " shows as "&c[Admin]".
            result = result.replace("{rank}", getRank(player).prefix().trim());
        }
        if (result.contains("{ping}")) {
            // Negative latency values are shown as 0.
            result = result.replace("{ping}", String.valueOf(Math.max(0, player.f_8943_)));
        }
        if (result.contains("{pingcolor}")) {
            // The color uses the raw latency. Below 100 gives "&a", 100 to 199 gives "&e", and 200
            // or more gives "&c", so 150 gives "&e".
            int ping = player.f_8943_;
            result = result.replace("{pingcolor}", ping < 100 ? "&a" : ping < 200 ? "&e" : "&c");
        }
        // With a null server, {online}, {max} and {tps} stay as literal text.
        if (server != null) {
            if (result.contains("{online}")) result = result.replace("{online}", String.valueOf(server.m_7416_()));
            if (result.contains("{max}")) result = result.replace("{max}", String.valueOf(server.m_7418_()));
            if (result.contains("{tps}")) {
                // String.format uses the default locale, so the decimal separator can be a comma.
                // For example, 19.96 shows as "20.0" or "20,0".
                result = result.replace("{tps}", String.format("%.1f",
                        PerformanceActions.currentTps(server)));
            }
        }
        // This turns the two-character backslash-n into a real newline. That works both for text
        // read from the file and for text typed in the panel.
        return colorize(result).replace("\\n", "\n");
    }

    /** Desconexion: se borra lo que se guardaba de ese jugador. */
    public static void forget(UUID uuid) {
        // Only nametag team data is dropped here. Rank assignments are not touched.
        NametagManager.forget(uuid);
    }

    // ------------------------------------------------------------------
    // Rangos
    // ------------------------------------------------------------------

    /**
     * Rango del jugador: el asignado con /rango si su numero existe; si no, el
     * primero cuyo permiso tenga; si no, el rango por defecto.
     */
    public static Rank getRank(ServerPlayer player) {
        List<Rank> ranks = getRanks();
        // The assigned number is 1-based and refers to a position, not to a fixed rank. If it is 5
        // but only 4 ranks exist, it is ignored and permissions decide.
        int assigned = RankAssignments.get(player.m_20148_());
        if (assigned >= 1 && assigned <= ranks.size()) return ranks.get(assigned - 1);
        // Ranks are checked in priority order and the first permission the player holds wins. For
        // example, a player with both the admin and vip permissions gets admin.
        for (Rank rank : ranks) {
            if (PermissionUtil.has(player, rank.permission())) return rank;
        }
        return getDefaultRank();
    }

    /** Copia de los rangos por prioridad (el primero es rank.1). */
    public static synchronized List<Rank> getRanks() {
        ensureLoaded();
        // The snapshot is immutable, so callers can iterate it without holding the lock and cannot
        // change RANKS through it.
        return List.copyOf(RANKS);
    }

    public static Rank getDefaultRank() {
        ensureLoaded();
        return defaultRank;
    }

    /** Vuelve a owner/admin/mod/vip y al rango por defecto de fabrica. */
    public static synchronized void resetRanks() {
        // The list is cleared first because seedRanks only appends.
        ensureLoaded();
        RANKS.clear();
        seedRanks();
        save();
    }

    /** @return false si ya hay 7 rangos o el permiso esta vacio */
    public static synchronized boolean addRank(String permission, String prefix, String nameColor) {
        ensureLoaded();
        // A new rank always goes to the lowest-priority end. The eighth add is rejected.
        if (permission.isBlank() || RANKS.size() >= MAX_RANKS) return false;
        RANKS.add(new Rank(permission.trim(), prefix, nameColor));
        save();
        return true;
    }

    /**
     * The index is 0-based, so index 0 is rank.1. Removing a rank shifts later ones up, which
     * changes what /rango numbers point to: after removing index 0, a player assigned 2 gets what
     * used to be rank.3.
     */
    public static synchronized boolean removeRank(int index) {
        ensureLoaded();
        if (index < 0 || index >= RANKS.size()) return false;
        RANKS.remove(index);
        save();
        return true;
    }

    /** Sube el rango un puesto (mas prioridad). */
    public static synchronized boolean moveRankUp(int index) {
        ensureLoaded();
        // Index 0 is already the highest and cannot move up. Otherwise the rank swaps with its
        // neighbor above.
        if (index <= 0 || index >= RANKS.size()) return false;
        Collections.swap(RANKS, index, index - 1);
        save();
        return true;
    }

    /** Baja el rango un puesto (menos prioridad). */
    public static synchronized boolean moveRankDown(int index) {
        ensureLoaded();
        // The last rank cannot move down. For example, with 4 ranks, index 3 is rejected.
        if (index < 0 || index >= RANKS.size() - 1) return false;
        Collections.swap(RANKS, index, index + 1);
        save();
        return true;
    }

    public static synchronized boolean setRankPrefix(int index, String prefix) {
        ensureLoaded();
        if (index < 0 || index >= RANKS.size()) return false;
        Rank rank = RANKS.get(index);
        // Rank is an immutable record, so the entry is replaced with a copy that keeps the other
        // two fields.
        RANKS.set(index, new Rank(rank.permission(), prefix, rank.nameColor()));
        save();
        return true;
    }

    public static synchronized boolean setRankNameColor(int index, String nameColor) {
        ensureLoaded();
        if (index < 0 || index >= RANKS.size()) return false;
        Rank rank = RANKS.get(index);
        RANKS.set(index, new Rank(rank.permission(), rank.prefix(), nameColor));
        save();
        return true;
    }

    public static synchronized void setDefaultPrefix(String prefix) {
        ensureLoaded();
        // The default rank is rebuilt the same way, keeping its name color and an empty
        // permission.
        defaultRank = new Rank("", prefix, defaultRank.nameColor());
        save();
    }

    public static synchronized void setDefaultNameColor(String nameColor) {
        ensureLoaded();
        defaultRank = new Rank("", defaultRank.prefix(), nameColor);
        save();
    }
}
