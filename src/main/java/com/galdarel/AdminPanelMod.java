package com.galdarel;

import com.galdarel.commands.BroadcastCommand;
import com.galdarel.commands.HelpOpCommand;
import com.galdarel.commands.PanelCommand;
import com.galdarel.commands.RankCommand;
import com.galdarel.commands.ReportCommand;
import com.galdarel.commands.StaffChatCommand;
import com.galdarel.commands.VanishCommand;
import com.galdarel.config.AdminPanelConfig;
import com.galdarel.modules.ModuleManager;
import com.galdarel.modules.anticheat.AntiCheatManager;
import com.galdarel.modules.anticheat.CheatAlert;
import com.galdarel.modules.broadcast.AutoBroadcastManager;
import com.galdarel.modules.chat.ChatManager;
import com.galdarel.modules.chatformat.ChatFormatManager;
import com.galdarel.modules.chatformat.NametagManager;
import com.galdarel.modules.helpop.HelpOpManager;
import com.galdarel.modules.jail.JailManager;
import com.galdarel.modules.jail.JailWandManager;
import com.galdarel.modules.logging.ActionLogger;
import com.galdarel.modules.logging.ChatLogManager;
import com.galdarel.modules.logging.ConnectionLogManager;
import com.galdarel.modules.logging.DeathLogManager;
import com.galdarel.modules.macros.ScheduledTaskManager;
import com.galdarel.modules.performance.ShutdownManager;
import com.galdarel.modules.players.FreezeManager;
import com.galdarel.modules.players.PlaytimeManager;
import com.galdarel.modules.players.SpectateManager;
import com.galdarel.modules.reports.ReportManager;
import com.galdarel.modules.sanctions.BanEnforcement;
import com.galdarel.modules.sanctions.IpBanManager;
import com.galdarel.modules.sanctions.LockdownManager;
import com.galdarel.modules.sanctions.MuteManager;
import com.galdarel.modules.scoreboard.ScoreboardManager;
import com.galdarel.modules.stats.StatsManager;
import com.galdarel.modules.teleport.TeleportHistoryManager;
import com.galdarel.modules.troll.TrollManager;
import com.galdarel.modules.utilities.StaffStateManager;
import com.galdarel.modules.whitelist.WhitelistEnforcement;
import com.galdarel.util.ChatInputManager;
import com.galdarel.util.PermissionUtil;
import com.mojang.brigadier.CommandDispatcher;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.ServerChatEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.item.ItemTossEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.event.server.ServerStartedEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.IExtensionPoint;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@Mod(AdminPanelMod.MOD_ID)
public class AdminPanelMod {
    public static final String MOD_ID = "adminpanel";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);
    /** Momento de carga de la clase del mod. */
    public static final long START_TIME = System.currentTimeMillis();
    public static final String PERMISSION_OPEN_PANEL = "adminpanel.open";

    // Cadencia de las tareas periodicas en ticks (20 ticks = 1 segundo):
    // cada 10 s se ejecutan las utilidades por intervalo y el refresco del TAB.
    private static final int UTILITIES_TICK_INTERVAL = 200;
    // El rastro de particulas de vuelo se emite cada 5 ticks.
    private static final int FLY_PARTICLE_TICK_INTERVAL = 5;
    // Contador para el actualizador periodico del scoreboard.
    private int scoreboardCounter = 0;
    private int tickCounter = 0;
    private int flyParticleCounter = 0;

    /**
     * Instancia del servidor, actualizada en cada tick, para poder enviar avisos
     * (anti-cheat, reportes, ayuda) al staff fuera del tick.
     */
    private static volatile MinecraftServer serverInstance;

    public AdminPanelMod() {
        LOGGER.info("[AdminPanel] Inicializando panel de administracion...");

        // Permite conectarse a clientes que no tengan el mod instalado.
        ModLoadingContext.get().registerExtensionPoint(
                IExtensionPoint.DisplayTest.class,
                IExtensionPoint.DisplayTest.IGNORE_SERVER_VERSION);

        AdminPanelConfig.load();
        ActionLogger.init();
        ModuleManager.init();

        // Conecta los avisos de cada manager con su difusion al staff.
        AntiCheatManager.setAlertListener(AdminPanelMod::broadcastAlert);
        ReportManager.setNewReportListener(AdminPanelMod::broadcastReport);
        HelpOpManager.setNewRequestListener(AdminPanelMod::broadcastHelpRequest);

        IEventBus bus = MinecraftForge.EVENT_BUS;
        bus.addListener(this::onRegisterCommands);
        bus.addListener(this::onServerStarted);
        bus.addListener(this::onPlayerJoin);
        bus.addListener(this::onPlayerLeave);
        bus.addListener(this::onItemToss);
        bus.addListener(this::onLeftClickBlock);
        bus.addListener(this::onAttackEntity);
        bus.addListener(this::onRightClickBlock);
        bus.addListener(this::onEntityInteract);
        bus.addListener(this::onBlockBreak);
        bus.addListener(this::onChat);
        bus.addListener(this::onDeath);
        bus.addListener(this::onServerTick);
        bus.addListener(this::onTabListName);

        LOGGER.info("[AdminPanel] Panel de administracion listo. Modulos cargados: {}", ModuleManager.getModuleCount());
    }

    // ------------------------------------------------------------------
    // Registro de comandos
    // ------------------------------------------------------------------

    private void onRegisterCommands(RegisterCommandsEvent event) {
        CommandDispatcher<CommandSourceStack> dispatcher = event.getDispatcher();
        PanelCommand.register(dispatcher);
        ReportCommand.register(dispatcher);
        StaffChatCommand.register(dispatcher);
        BroadcastCommand.register(dispatcher);
        HelpOpCommand.register(dispatcher);
        VanishCommand.register(dispatcher);
        RankCommand.register(dispatcher);
    }

    // ------------------------------------------------------------------
    // Ciclo de vida del servidor
    // ------------------------------------------------------------------

    private void onServerStarted(ServerStartedEvent event) {
        // Aplica la lista blanca al arrancar el servidor.
        WhitelistEnforcement.applyOnStart(event.getServer());
    }

    private void onPlayerLeave(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            UUID uuid = player.m_20148_();
            FreezeManager.onPlayerDisconnect(player);
            StaffStateManager.onPlayerDisconnect(player);
            TeleportHistoryManager.onPlayerDisconnect(uuid);
            TrollManager.onPlayerDisconnect(uuid);
            AntiCheatManager.onPlayerDisconnect(uuid);
            ChatManager.onPlayerDisconnect(uuid);
            SpectateManager.onPlayerDisconnect(player);
            // Limpia el estado guardado por jugador.
            ChatFormatManager.forget(player.m_20148_());
            ScoreboardManager.forget(player.m_20148_());
            PlaytimeManager.onDisconnect(uuid);
            ConnectionLogManager.recordLeave(player);
            // Cancela cualquier entrada de texto por chat pendiente del jugador.
            ChatInputManager.cancel(uuid);
            // Limpia estado de la varita de carceles.
            JailWandManager.onPlayerDisconnect(uuid);
        }
    }

    private void onPlayerJoin(PlayerEvent.PlayerLoggedInEvent event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        MinecraftServer server = player.m_20194_();
        // Empieza a medir el tiempo jugado de la sesion.
        PlaytimeManager.onJoin(player);
        // Registra la entrada en el log de conexiones.
        ConnectionLogManager.recordJoin(player);

        // Expulsion inmediata si el jugador o su IP estan baneados.
        if (BanEnforcement.enforce(player)) {
            return;
        }
        if (IpBanManager.enforce(player)) {
            return;
        }

        // Modo bloqueo de conexiones.
        if (LockdownManager.enforce(player)) {
            return;
        }

        // Expulsion si hay lista blanca activa y el jugador no esta autorizado.
        if (WhitelistEnforcement.enforce(player)) {
            return;
        }

        // Modo mantenimiento: expulsa a quien no este autorizado.
        if (ChatManager.enforceMaintenance(player)) {
            return;
        }

        // Restaura el estado de staff del jugador.
        StaffStateManager.onPlayerJoin(player);

        // Inicia el seguimiento de estadisticas del jugador.
        StatsManager.onPlayerJoin(server, player.m_20148_());

        // Si sigue encarcelado (p. ej. salio y volvio), se le devuelve a la carcel.
        JailManager.enforceOnJoin(player);

        // Envia la cabecera/pie del TAB al jugador.
        ChatFormatManager.sendTab(player, server);
        // Aplica el prefijo sobre su cabeza.
        NametagManager.apply(player);
        // Scoreboard propio de quien entra.
        ScoreboardManager.update(player);
    }

    // ------------------------------------------------------------------
    // Eventos del jugador (freeze, carcel)
    // ------------------------------------------------------------------

    /** Tirar la varita de carceles la destruye y cancela la creacion de carcel en curso. */
    private void onItemToss(ItemTossEvent event) {
        if (event.getPlayer() instanceof ServerPlayer player
                && JailWandManager.isWand(event.getEntity().m_32055_())) {
            event.setCanceled(true);
            event.getEntity().m_146870_();
            if (JailWandManager.cancel(player)) {
                player.m_213846_(
                        Component.m_237113_("Creacion de carcel cancelada.").m_130940_(ChatFormatting.YELLOW));
            }
        }
    }

    // Bloquea el clic izquierdo a jugadores congelados o encarcelados y gestiona el
    // uso de la varita de carceles.
    private void onLeftClickBlock(PlayerInteractEvent.LeftClickBlock event) {
        if (shouldBlock(event.getEntity(), event.getLevel().m_5776_())) {
            event.setCanceled(true);
            return;
        }
        if (!event.getLevel().m_5776_() && event.getEntity() instanceof ServerPlayer player
                && JailWandManager.handleClick(player, event.getItemStack(), event.getPos(), true)) {
            event.setCanceled(true);
        }
    }

    /** Bloquea ataques de jugadores congelados o encarcelados y pasa el golpe al anti-cheat. */
    private void onAttackEntity(AttackEntityEvent event) {
        Player attacker = event.getEntity();
        boolean clientSide = attacker.m_9236_().m_5776_();
        if (shouldBlock(attacker, clientSide)) {
            event.setCanceled(true);
            return;
        }
        if (!clientSide && attacker instanceof ServerPlayer serverPlayer) {
            AntiCheatManager.onAttack(serverPlayer, event.getTarget());
        }
    }

    // Bloquea el clic derecho a jugadores congelados o encarcelados y gestiona el
    // uso de la varita de carceles.
    private void onRightClickBlock(PlayerInteractEvent.RightClickBlock event) {
        if (shouldBlock(event.getEntity(), event.getLevel().m_5776_())) {
            event.setCanceled(true);
            return;
        }
        if (!event.getLevel().m_5776_() && event.getEntity() instanceof ServerPlayer player
                && JailWandManager.handleClick(player, event.getItemStack(), event.getPos(), false)) {
            event.setCanceled(true);
        }
    }

    // Bloquea la interaccion con entidades a jugadores congelados o encarcelados.
    private void onEntityInteract(PlayerInteractEvent.EntityInteract event) {
        if (shouldBlock(event.getEntity(), event.getLevel().m_5776_())) {
            event.setCanceled(true);
        }
    }

    /** Pasa la rotura de bloques al anti-cheat. */
    private void onBlockBreak(BlockEvent.BreakEvent event) {
        if (event.getPlayer() instanceof ServerPlayer player) {
            AntiCheatManager.onBlockBreak(player, event.getState().m_60734_());
        }
    }

    // ------------------------------------------------------------------
    // Eventos de chat (mute, staff chat)
    // ------------------------------------------------------------------

    private void onChat(ServerChatEvent event) {
        ServerPlayer player = event.getPlayer();
        String raw = event.getRawText();

        // Una entrada de texto por chat activa captura el mensaje (no se publica en el chat)
        // y lo devuelve al manejador del modulo.
        if (ChatInputManager.handleMessage(player, raw)) {
            event.setCanceled(true);
            return;
        }

        // Registra cada mensaje en el log de chat.
        ChatLogManager.record(player.m_36316_().getName(), raw);

        // Comprueba si esta muteado
        MuteManager.MuteEntry mute = MuteManager.getActiveMute(player.m_20148_());
        if (mute != null) {
            player.m_213846_(
                    Component.m_237113_("Estas muteado: ").m_130940_(ChatFormatting.RED)
                            .m_7220_(Component.m_237113_(mute.reason()).m_130940_(ChatFormatting.GRAY))
                            .m_7220_(Component.m_237113_(" (" + mute.remainingDisplay() + ")").m_130940_(ChatFormatting.DARK_GRAY)));
            event.setCanceled(true);
            return;
        }

        // Controles de chat del modulo: si no se permite el mensaje, se cancela.
        if (!ChatManager.handleChat(player)) {
            event.setCanceled(true);
            return;
        }

        // Chat formateado: el modulo publica el mensaje con su formato y se cancela el
        // evento para que no se publique dos veces.
        if (ChatFormatManager.isChatEnabled()) {
            ChatFormatManager.broadcastChat(player, raw);
            event.setCanceled(true);
        }
    }

    // ------------------------------------------------------------------
    // Muerte -> log
    // ------------------------------------------------------------------

    private void onDeath(LivingDeathEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) {
            DeathLogManager.record(player, event.getSource());
        }
    }

    // Nombre del jugador en la lista del TAB: solo se sobreescribe si el formato del TAB
    // esta activo; si no, se deja el nombre por defecto.
    private void onTabListName(PlayerEvent.TabListNameFormat event) {
        if (!(event.getEntity() instanceof ServerPlayer player)) {
            return;
        }
        if (ChatFormatManager.isTabEnabled()) {
            event.setDisplayName(ChatFormatManager.formatNameForTab(player));
        }
    }

    // ------------------------------------------------------------------
    // Tick del servidor (freeze)
    // ------------------------------------------------------------------

    private void onServerTick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        MinecraftServer server = event.getServer();
        serverInstance = server;

        // Mensajes automaticos por intervalo.
        AutoBroadcastManager.tick(server);
        // Apagado programado.
        ShutdownManager.tick(server);
        // Comandos programados por tiempo.
        ScheduledTaskManager.tick(server);

        tickCounter++;
        boolean utilitiesTick = tickCounter >= UTILITIES_TICK_INTERVAL;
        if (utilitiesTick) {
            tickCounter = 0;
            // Re-emite la cabecera/pie del TAB y, si el formato del TAB esta activo,
            // refresca el nombre de cada jugador en la lista.
            ChatFormatManager.broadcastTab(server);
            if (ChatFormatManager.isTabEnabled()) {
                for (ServerPlayer sp : server.m_6846_().m_11314_()) {
                    sp.refreshTabListName();
                }
            }
            // Refresca los prefijos sobre la cabeza y el orden del TAB.
            if (ChatFormatManager.isNametagEnabled() || ChatFormatManager.isTabSortEnabled()) {
                NametagManager.applyAll(server);
            }
        }

        // Scoreboard, con un intervalo minimo de 1 segundo.
        scoreboardCounter++;
        if (scoreboardCounter >= Math.max(20, ScoreboardManager.intervalSeconds() * 20)) {
            scoreboardCounter = 0;
            ScoreboardManager.tick(server);
        }

        // Rastro de particulas de vuelo: cada 5 ticks, independiente del intervalo
        // largo del resto de utilidades.
        flyParticleCounter++;
        boolean flyParticleTick = flyParticleCounter >= FLY_PARTICLE_TICK_INTERVAL;
        if (flyParticleTick) {
            flyParticleCounter = 0;
        }

        for (ServerPlayer player : server.m_6846_().m_11314_()) {
            // Jugadores congelados.
            FreezeManager.tick(player);
            // Jugadores encarcelados.
            JailManager.tick(player);
            // Control de movimiento del anti-cheat.
            AntiCheatManager.tickMovement(player);
            // Efecto de giro del modulo troll.
            TrollManager.tickSpin(player);

            if (utilitiesTick) {
                StaffStateManager.tick(player);
                TrollManager.tick(player);
            }
            if (flyParticleTick) {
                StaffStateManager.tickFlyParticles(player);
            }
        }
    }

    /** Si el jugador esta congelado o en la carcel, se cancela la interaccion en el servidor. */
    private static boolean shouldBlock(Player player, boolean clientSide) {
        return !clientSide
                && player instanceof ServerPlayer sp
                && (FreezeManager.isFrozen(sp) || JailManager.isJailed(sp.m_20148_()));
    }

    /**
     * Registra la alerta del anti-cheat en el log y la envia por chat a cada staff
     * que pueda ver alertas.
     */
    private static void broadcastAlert(CheatAlert alert) {
        LOGGER.warn("[AdminPanel] [AntiCheat] {} - {}: {}", alert.playerName(), alert.type().displayName(), alert.detail());

        final MinecraftServer server = serverInstance;
        if (server == null) {
            return;
        }
        Component message = Component.m_237113_("[AntiCheat] ").m_130944_(ChatFormatting.DARK_RED, ChatFormatting.BOLD)
                .m_7220_(Component.m_237113_(alert.playerName() + " ").m_130940_(ChatFormatting.YELLOW))
                .m_7220_(Component.m_237113_("- " + alert.type().displayName()).m_130940_(ChatFormatting.RED))
                .m_7220_(Component.m_237113_(" (" + alert.detail() + ")").m_130940_(ChatFormatting.GRAY));

        for (ServerPlayer online : server.m_6846_().m_11314_()) {
            if (PermissionUtil.has(online, "adminpanel.anticheat.alerts")) {
                online.m_213846_(message);
            }
        }
    }

    /** Registra el reporte en el log y lo envia por chat al staff que ve alertas de reportes. */
    private static void broadcastReport(ReportManager.ReportEntry report) {
        LOGGER.info("[AdminPanel] [Reportes] {} reporto a {}: {}", report.reporterName(), report.targetName(), report.reason());

        final MinecraftServer server = serverInstance;
        if (server == null) {
            return;
        }
        Component message = Component.m_237113_("[Reporte] ").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD)
                .m_7220_(Component.m_237113_(report.reporterName() + " ").m_130940_(ChatFormatting.YELLOW))
                .m_7220_(Component.m_237113_("reporto a ").m_130940_(ChatFormatting.GRAY))
                .m_7220_(Component.m_237113_(report.targetName() + " ").m_130940_(ChatFormatting.YELLOW))
                .m_7220_(Component.m_237113_("(" + report.reason() + ")").m_130940_(ChatFormatting.GRAY));

        for (ServerPlayer online : server.m_6846_().m_11314_()) {
            if (PermissionUtil.has(online, "adminpanel.reports.alerts")) {
                online.m_213846_(message);
            }
        }
    }

    /** Registra la peticion de ayuda en el log y la envia por chat al staff que la ve. */
    private static void broadcastHelpRequest(HelpOpManager.HelpRequest request) {
        LOGGER.info("[AdminPanel] [HelpOp] {}: {}", request.playerName(), request.message());

        final MinecraftServer server = serverInstance;
        if (server == null) {
            return;
        }
        Component message = Component.m_237113_("[Ayuda] ").m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD)
                .m_7220_(Component.m_237113_(request.playerName() + ": ").m_130940_(ChatFormatting.YELLOW))
                .m_7220_(Component.m_237113_(request.message()).m_130940_(ChatFormatting.WHITE));

        for (ServerPlayer online : server.m_6846_().m_11314_()) {
            if (PermissionUtil.has(online, "adminpanel.helpop.alerts")) {
                online.m_213846_(message);
            }
        }
    }
}
