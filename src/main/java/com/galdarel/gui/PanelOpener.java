/*
 * Builds each admin panel screen for a server player using one repeated pattern. Every static
 * method wraps a lambda that constructs one screen class inside a SimpleMenuProvider, together
 * with a literal Spanish title, and passes the provider to m_5893_ on that same player. The class
 * holds no state. Callers supply everything a screen needs, such as a target UUID and name, a page
 * number, a text filter or a pending flag. The lambda captures those values and forwards them
 * unchanged.
 */
package com.galdarel.gui;

import com.galdarel.gui.screens.AntiCheatScreenHandler;
import com.galdarel.gui.screens.AutoBroadcastScreenHandler;
import com.galdarel.gui.screens.BackupScreenHandler;
import com.galdarel.gui.screens.BanListScreenHandler;
import com.galdarel.gui.screens.BroadcastScreenHandler;
import com.galdarel.gui.screens.ChatFormatScreenHandler;
import com.galdarel.gui.screens.ChatLogScreen;
import com.galdarel.gui.screens.ChatScreenHandler;
import com.galdarel.gui.screens.ConnectionLogScreen;
import com.galdarel.gui.screens.DashboardScreenHandler;
import com.galdarel.gui.screens.DeathLogScreen;
import com.galdarel.gui.screens.HelpOpScreenHandler;
import com.galdarel.gui.screens.InventoryToolsScreenHandler;
import com.galdarel.gui.screens.IpBanScreen;
import com.galdarel.gui.screens.ItemsScreenHandler;
import com.galdarel.gui.screens.JailScreenHandler;
import com.galdarel.gui.screens.JailSelectScreenHandler;
import com.galdarel.gui.screens.JailedListScreenHandler;
import com.galdarel.gui.screens.LogsScreenHandler;
import com.galdarel.gui.screens.MacroScreen;
import com.galdarel.gui.screens.MainMenuScreenHandler;
import com.galdarel.gui.screens.MassEffectScreen;
import com.galdarel.gui.screens.ModsScreen;
import com.galdarel.gui.screens.NotesScreenHandler;
import com.galdarel.gui.screens.PerformanceScreenHandler;
import com.galdarel.gui.screens.PermissionViewerScreen;
import com.galdarel.gui.screens.PlayerDetailScreenHandler;
import com.galdarel.gui.screens.PlayerEffectsScreenHandler;
import com.galdarel.gui.screens.PlayerListScreenHandler;
import com.galdarel.gui.screens.PlayerVitalsScreenHandler;
import com.galdarel.gui.screens.RankEditScreenHandler;
import com.galdarel.gui.screens.ReportsScreenHandler;
import com.galdarel.gui.screens.SanctionsScreenHandler;
import com.galdarel.gui.screens.ScheduledTasksScreen;
import com.galdarel.gui.screens.ServerInfoScreen;
import com.galdarel.gui.screens.TeleportScreenHandler;
import com.galdarel.gui.screens.TrollScreenHandler;
import com.galdarel.gui.screens.UtilitiesScreenHandler;
import com.galdarel.gui.screens.WarnsScreenHandler;
import com.galdarel.gui.screens.WhitelistScreenHandler;
import com.galdarel.gui.screens.WorldControlScreenHandler;
import com.galdarel.modules.anticheat.CheatAlert;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;

/**
 * Helper central para abrir pantallas del panel.
 */
public final class PanelOpener {

    /**
     * The private empty constructor stops this static helper from being instantiated, and because
     * the class is final it cannot be subclassed either.
     */
    private PanelOpener() {
    }

    /**
     * The lambda ignores its third parameter p and passes the captured player instead, so the
     * handler is bound to the player given here. The id and inv values come from whoever invokes
     * the provider's constructor function, and the handler is built only at that call, not when
     * this method runs. Every method below repeats this shape.
     */
    public static void openMainMenu(ServerPlayer player) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new MainMenuScreenHandler(id, inv, player),
                Component.m_237113_("Panel de Administracion")
        ));
    }

    /**
     * The viewer is the only input, and the title is a fixed literal, so anything the screen shows
     * must come from the handler itself.
     */
    public static void openWorldControl(ServerPlayer player) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new WorldControlScreenHandler(id, inv, player),
                Component.m_237113_("Control del Mundo")
        ));
    }

    /**
     * This has the same shape as openWorldControl: one player argument and a constant title.
     */
    public static void openPerformance(ServerPlayer player) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new PerformanceScreenHandler(id, inv, player),
                Component.m_237113_("Rendimiento")
        ));
    }

    /**
     * The chat handler gets the viewer as its only context beyond id and inv.
     */
    public static void openChat(ServerPlayer player) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new ChatScreenHandler(id, inv, player),
                Component.m_237113_("Gestion de Chat")
        ));
    }

    /**
     * The title is fixed, and nothing else is passed beyond the viewer.
     */
    public static void openItems(ServerPlayer player) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new ItemsScreenHandler(id, inv, player),
                Component.m_237113_("Items y Kits")
        ));
    }

    /**
     * The target is identified by a UUID plus a display name. The UUID goes only to the handler,
     * while the name is used both in the handler and in the title. For targetName "PlayerOne" the
     * title reads "Avisos de PlayerOne". Because the title uses string concatenation, a null name
     * gives "Avisos de null" rather than an exception.
     */
    public static void openWarns(ServerPlayer player, UUID targetUuid, String targetName) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new WarnsScreenHandler(id, inv, player, targetUuid, targetName),
                Component.m_237113_("Avisos de " + targetName)
        ));
    }

    /**
     * This takes no target, so the rank editor gets only the viewer.
     */
    public static void openRankEdit(ServerPlayer player) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new RankEditScreenHandler(id, inv, player),
                Component.m_237113_("Editar rangos")
        ));
    }

    /**
     * MassEffectScreen takes the same three constructor arguments as the handler classes, so it
     * fits the same lambda shape.
     */
    public static void openMassEffects(ServerPlayer player) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new MassEffectScreen(id, inv, player),
                Component.m_237113_("Efectos a todos")
        ));
    }

    /**
     * ScheduledTasksScreen is built with only the viewer, like the other fixed-title screens.
     */
    public static void openScheduledTasks(ServerPlayer player) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new ScheduledTasksScreen(id, inv, player),
                Component.m_237113_("Tareas programadas")
        ));
    }

    /**
     * This follows the same single-argument pattern.
     */
    public static void openMacros(ServerPlayer player) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new MacroScreen(id, inv, player),
                Component.m_237113_("Macros")
        ));
    }

    /**
     * The title is fixed, and the server info screen gets only the viewer.
     */
    public static void openServerInfo(ServerPlayer player) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new ServerInfoScreen(id, inv, player),
                Component.m_237113_("Info del servidor")
        ));
    }

    /**
     * ChatLogScreen receives no filter or page from here, only the viewer.
     */
    public static void openChatLog(ServerPlayer player) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new ChatLogScreen(id, inv, player),
                Component.m_237113_("Chat reciente")
        ));
    }

    /**
     * As with openChatLog, only the viewer is passed along.
     */
    public static void openConnectionLog(ServerPlayer player) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new ConnectionLogScreen(id, inv, player),
                Component.m_237113_("Conexiones recientes")
        ));
    }

    /**
     * This is the third log-style screen and also takes no paging arguments.
     */
    public static void openDeathLog(ServerPlayer player) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new DeathLogScreen(id, inv, player),
                Component.m_237113_("Muertes recientes")
        ));
    }

    /**
     * This has the same target pattern as openWarns. The prefix ends with a colon and a space, so
     * "PlayerOne" becomes "Permisos: PlayerOne".
     */
    public static void openPermissionViewer(ServerPlayer player, UUID targetUuid, String targetName) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new PermissionViewerScreen(id, inv, player, targetUuid, targetName),
                Component.m_237113_("Permisos: " + targetName)
        ));
    }

    /**
     * The page is captured as given and is not range-checked here, so a negative or oversized
     * value reaches ModsScreen unchanged. The title leaves out the page, so every page carries the
     * same heading.
     */
    public static void openMods(ServerPlayer player, int page) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new ModsScreen(id, inv, player, page),
                Component.m_237113_("Mods instalados")
        ));
    }

    /**
     * Nothing here ties the UUID to the name or to a connected player. Both values are only
     * forwarded, and the name also appears in the title.
     */
    public static void openIpBan(ServerPlayer player, UUID targetUuid, String targetName) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new IpBanScreen(id, inv, player, targetUuid, targetName),
                Component.m_237113_("IP Ban: " + targetName)
        ));
    }

    /**
     * The target arrives as a UUID plus a name, as in the other per-player screens, and the title
     * is "Vitales: " followed by the name.
     */
    public static void openPlayerVitals(ServerPlayer player, UUID targetUuid, String targetName) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new PlayerVitalsScreenHandler(id, inv, player, targetUuid, targetName),
                Component.m_237113_("Vitales: " + targetName)
        ));
    }

    /**
     * This mirrors openPlayerVitals with a different handler and the prefix "Efectos: ".
     */
    public static void openPlayerEffects(ServerPlayer player, UUID targetUuid, String targetName) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new PlayerEffectsScreenHandler(id, inv, player, targetUuid, targetName),
                Component.m_237113_("Efectos: " + targetName)
        ));
    }

    /**
     * The title is fixed, and the handler takes only the viewer.
     */
    public static void openChatFormat(ServerPlayer player) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new ChatFormatScreenHandler(id, inv, player),
                Component.m_237113_("Chat y Tablist")
        ));
    }

    /**
     * The automatic broadcast screen takes only the viewer.
     */
    public static void openAutoBroadcast(ServerPlayer player) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new AutoBroadcastScreenHandler(id, inv, player),
                Component.m_237113_("Anuncios Automaticos")
        ));
    }

    /**
     * This takes only the viewer, unlike openJailSelect, which also carries a target.
     */
    public static void openJail(ServerPlayer player) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new JailScreenHandler(id, inv, player),
                Component.m_237113_("Carceles")
        ));
    }

    /**
     * The list screen gets no page argument from this method.
     */
    public static void openJailedList(ServerPlayer player) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new JailedListScreenHandler(id, inv, player),
                Component.m_237113_("Presos")
        ));
    }

    /**
     * The target's UUID and name go to the handler, and the title becomes "Encarcelar a " followed
     * by the name.
     */
    public static void openJailSelect(ServerPlayer player, UUID targetUuid, String targetName) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new JailSelectScreenHandler(id, inv, player, targetUuid, targetName),
                Component.m_237113_("Encarcelar a " + targetName)
        ));
    }

    /**
     * The filter and page go straight to the handler. The filter is neither read nor checked here,
     * so null or empty text passes through as is. The title stays "Gestion de Jugadores" whatever
     * the filter or page.
     */
    public static void openPlayerList(ServerPlayer player, String filter, int page) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new PlayerListScreenHandler(id, inv, player, filter, page),
                Component.m_237113_("Gestion de Jugadores")
        ));
    }

    /**
     * Unlike the UUID-based methods, this one needs the live ServerPlayer target. The title is
     * read at once from target.m_36316_().getName(), so a null target throws a
     * NullPointerException before the provider exists. The handler later receives the same target
     * object.
     */
    public static void openPlayerDetail(ServerPlayer player, ServerPlayer target) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new PlayerDetailScreenHandler(id, inv, player, target),
                Component.m_237113_(target.m_36316_().getName())
        ));
    }

    /**
     * The title is fixed, and the only argument is the viewer.
     */
    public static void openUtilities(ServerPlayer player) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new UtilitiesScreenHandler(id, inv, player),
                Component.m_237113_("Utilidades Administrativas")
        ));
    }

    /**
     * The target's UUID and name are forwarded, and the title reads "Inventarios de " followed by
     * the name.
     */
    public static void openInventoryTools(ServerPlayer player, UUID targetUuid, String targetName) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new InventoryToolsScreenHandler(id, inv, player, targetUuid, targetName),
                Component.m_237113_("Inventarios de " + targetName)
        ));
    }

    /**
     * The page is forwarded without bounds checks, and the title does not change between pages.
     */
    public static void openTeleport(ServerPlayer player, int page) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new TeleportScreenHandler(id, inv, player, page),
                Component.m_237113_("Teletransportes Administrativos")
        ));
    }

    /**
     * This works like openPlayerList: the filter and page pass through unchecked, and the title
     * stays "Auditoria" for every combination.
     */
    public static void openLogs(ServerPlayer player, String filter, int page) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new LogsScreenHandler(id, inv, player, filter, page),
                Component.m_237113_("Auditoria")
        ));
    }

    /**
     * This follows the per-target pattern, with "Sanciones: " prefixed to the name in the title.
     */
    public static void openSanctions(ServerPlayer player, UUID targetUuid, String targetName) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new SanctionsScreenHandler(id, inv, player, targetUuid, targetName),
                Component.m_237113_("Sanciones: " + targetName)
        ));
    }

    /**
     * The page is the only extra value, and it is passed unchanged.
     */
    public static void openBanList(ServerPlayer player, int page) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new BanListScreenHandler(id, inv, player, page),
                Component.m_237113_("Banlist")
        ));
    }

    /**
     * The target's UUID and name reach the handler, and the title is "Troll: " followed by the
     * name.
     */
    public static void openTroll(ServerPlayer player, UUID targetUuid, String targetName) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new TrollScreenHandler(id, inv, player, targetUuid, targetName),
                Component.m_237113_("Troll: " + targetName)
        ));
    }

    /**
     * This two-argument overload uses the handler's four-argument constructor, so no type or
     * player filter is supplied from here.
     */
    public static void openAntiCheat(ServerPlayer player, int page) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new AntiCheatScreenHandler(id, inv, player, page),
                Component.m_237113_("Anti-Cheat")
        ));
    }

    /**
     * This filtered overload forwards typeFilter and playerFilter unchanged to the six-argument
     * constructor. The title matches the unfiltered form, so the heading does not show whether a
     * filter is active.
     */
    public static void openAntiCheat(ServerPlayer player, int page, CheatAlert.CheckType typeFilter, String playerFilter) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new AntiCheatScreenHandler(id, inv, player, page, typeFilter, playerFilter),
                Component.m_237113_("Anti-Cheat")
        ));
    }

    /**
     * showPending is a plain boolean passed through with the page. The title stays "Reportes" for
     * both values.
     */
    public static void openReports(ServerPlayer player, boolean showPending, int page) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new ReportsScreenHandler(id, inv, player, showPending, page),
                Component.m_237113_("Reportes")
        ));
    }

    /**
     * The target's UUID and name are forwarded, and the title becomes "Notas: " followed by the
     * name.
     */
    public static void openNotes(ServerPlayer player, UUID targetUuid, String targetName) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new NotesScreenHandler(id, inv, player, targetUuid, targetName),
                Component.m_237113_("Notas: " + targetName)
        ));
    }

    /**
     * The title is fixed, and the handler takes only the viewer.
     */
    public static void openBroadcast(ServerPlayer player) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new BroadcastScreenHandler(id, inv, player),
                Component.m_237113_("Broadcast")
        ));
    }

    /**
     * The page goes through unchecked, and the title does not change.
     */
    public static void openWhitelist(ServerPlayer player, int page) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new WhitelistScreenHandler(id, inv, player, page),
                Component.m_237113_("Whitelist")
        ));
    }

    /**
     * This has the same argument shape as openReports: the pending flag and page reach the handler
     * while the title stays fixed.
     */
    public static void openHelpOp(ServerPlayer player, boolean showPending, int page) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new HelpOpScreenHandler(id, inv, player, showPending, page),
                Component.m_237113_("Cola de Soporte")
        ));
    }

    /**
     * The backup handler takes only the viewer.
     */
    public static void openBackup(ServerPlayer player) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new BackupScreenHandler(id, inv, player),
                Component.m_237113_("Backups")
        ));
    }

    /**
     * This is the last fixed-title screen in the class and takes only the viewer.
     */
    public static void openDashboard(ServerPlayer player) {
        player.m_5893_(new SimpleMenuProvider(
                (id, inv, p) -> new DashboardScreenHandler(id, inv, player),
                Component.m_237113_("Dashboard")
        ));
    }
}
