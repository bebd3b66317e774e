/*
 * Holds every panel module in a static map keyed by getId. The map keeps insertion order, so the
 * list returned to callers matches the order of register calls in init. init registers the
 * built-in modules first and only then calls onInit on each, so an onInit can look up any other
 * module through getModule.
 */
package com.galdarel.modules;

import com.galdarel.AdminPanelMod;
import com.galdarel.modules.anticheat.AntiCheatModule;
import com.galdarel.modules.backup.BackupModule;
import com.galdarel.modules.broadcast.AutoBroadcastModule;
import com.galdarel.modules.broadcast.BroadcastModule;
import com.galdarel.modules.chat.ChatModule;
import com.galdarel.modules.chatformat.ChatFormatModule;
import com.galdarel.modules.helpop.HelpOpModule;
import com.galdarel.modules.items.ItemsModule;
import com.galdarel.modules.jail.JailModule;
import com.galdarel.modules.logging.LogsModule;
import com.galdarel.modules.macros.MacroModule;
import com.galdarel.modules.performance.PerformanceModule;
import com.galdarel.modules.players.PlayersModule;
import com.galdarel.modules.reports.ReportsModule;
import com.galdarel.modules.sanctions.SanctionsModule;
import com.galdarel.modules.stats.DashboardModule;
import com.galdarel.modules.teleport.TeleportModule;
import com.galdarel.modules.utilities.UtilitiesModule;
import com.galdarel.modules.whitelist.WhitelistModule;
import com.galdarel.modules.worldtools.WorldControlModule;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Registro central de modulos. Conserva el orden de registro.
 */
public final class ModuleManager {

    /**
     * LinkedHashMap iteration follows first insertion; registering an id again replaces the module
     * but keeps its original position.
     */
    private static final Map<String, AdminModule> MODULES = new LinkedHashMap<>();

    private ModuleManager() {
    }

    /** Registra todos los modulos core y luego los inicializa. */
    public static void init() {
        register(new DashboardModule());
        register(new PlayersModule());
        register(new UtilitiesModule());
        register(new SanctionsModule());
        register(new ReportsModule());
        register(new HelpOpModule());
        register(new AntiCheatModule());
        register(new BroadcastModule());
        register(new AutoBroadcastModule());
        register(new ChatFormatModule());
        register(new WhitelistModule());
        register(new BackupModule());
        register(new JailModule());
        register(new WorldControlModule());
        register(new PerformanceModule());
        register(new ChatModule());
        register(new TeleportModule());
        register(new LogsModule());
        register(new MacroModule());
        register(new ItemsModule());

        // Runs after all registrations, in registration order, and also initializes any module
        // passed to register before init ran.
        MODULES.values().forEach(AdminModule::onInit);
    }

    /** Registra un modulo. */
    public static void register(AdminModule module) {
        // A duplicate id silently replaces the earlier module; the log line is written either way.
        MODULES.put(module.getId(), module);
        AdminPanelMod.LOGGER.info("[AdminPanel] Modulo registrado: {}", module.getId());
    }

    public static List<AdminModule> getModules() {
        // Returns a read-only snapshot, so later registrations do not show up in a list already
        // handed out.
        return Collections.unmodifiableList(new ArrayList<>(MODULES.values()));
    }

    public static AdminModule getModule(String id) {
        // Returns null for an unknown id.
        return MODULES.get(id);
    }

    public static int getModuleCount() {
        return MODULES.size();
    }
}
