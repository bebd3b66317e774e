/*
 * Gathers a seven-day summary into one panel. populate() draws the header and then calls four
 * helpers in order: connection figures from StatsManager, staff actions and sanction counts,
 * current counts from the report, help-op, mute and anti-cheat managers, and the navigation
 * buttons. Each helper writes only to its own fixed slots, so their order changes nothing on
 * screen. Every number is read while populate() runs, so the panel is a snapshot, and it offers no
 * refresh button.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.anticheat.AntiCheatManager;
import com.galdarel.modules.helpop.HelpOpManager;
import com.galdarel.modules.reports.ReportManager;
import com.galdarel.modules.sanctions.MuteManager;
import com.galdarel.modules.stats.StatsManager;

import java.util.List;
import java.util.Map;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;

/**
 * Panel "Dashboard" que agrupa estadisticas: conexiones/actividad por periodo,
 * jugadores unicos, acciones de staff y un resumen rapido de cada modulo
 * operativo.
 *
 * <p>Todas las lecturas pasan por {@link com.galdarel.modules.stats.StatsManager}
 * y por la API publica de cada manager (HelpOp, Reports, MuteManager,
 * AntiCheatManager, ...).</p>
 */
public class DashboardScreenHandler extends AbstractPanelScreenHandler {

    // Ventana de tiempo que resume el dashboard.
    private static final int WINDOW_DAYS = 7;

    public DashboardScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player) {
        super(syncId, playerInventory, player);
        populate();
    }

    @Override
    protected void populate() {
        fillTopBottom();

        setDecoration(4, IconBuilder.of(Items.f_42065_)
                .name("Dashboard", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Resumen de actividad de los", ChatFormatting.GRAY)
                .lore("ultimos " + WINDOW_DAYS + " dias.", ChatFormatting.GRAY)
                .build());

        populateConnectionStats();
        populateActivityStats();
        populateModuleStats();
        populateNavigation();
    }

    // ------------------------------------------------------------------
    // Conexiones, jugadores unicos y picos
    // ------------------------------------------------------------------

    private void populateConnectionStats() {
        // All three StatsManager calls take the same WINDOW_DAYS, so the unique count, the peak
        // and the daily list cover the same span.
        List<StatsManager.DayStats> recent = StatsManager.getRecentStats(WINDOW_DAYS);
        int uniques = StatsManager.countUniquePlayers(WINDOW_DAYS);
        int peak = StatsManager.peakInLastDays(WINDOW_DAYS);
        // Element 0 of the recent list is treated as today. An empty list yields null, which the
        // Hoy icon turns into "Sin datos.".
        StatsManager.DayStats today = recent.isEmpty() ? null : recent.get(0);

        setDecoration(10, IconBuilder.of(Items.f_42680_)
                .name("Jugadores unicos", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore(String.valueOf(uniques), ChatFormatting.WHITE, ChatFormatting.BOLD)
                .lore("en los ultimos " + WINDOW_DAYS + " dias.", ChatFormatting.GRAY)
                .build());

        setDecoration(12, IconBuilder.of(Items.f_42476_)
                .name("Pico de conexiones", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore(peak + " jugadores simultaneos", ChatFormatting.WHITE, ChatFormatting.BOLD)
                .lore("en los ultimos " + WINDOW_DAYS + " dias.", ChatFormatting.GRAY)
                .build());

        // When today is null, the second lore line is an empty string, so the icon shows a blank
        // line where the peak would be.
        setDecoration(14, IconBuilder.of(Items.f_42524_)
                .name("Hoy", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore(today == null ? "Sin datos." : today.uniquePlayers().size() + " jugadores unicos",
                        ChatFormatting.WHITE)
                .lore(today == null ? "" : "Pico de hoy: " + today.peakPlayers(), ChatFormatting.GRAY)
                .build());

        IconBuilder historyBuilder = IconBuilder.of(Items.f_42676_)
                .name("Historial diario", ChatFormatting.GOLD, ChatFormatting.BOLD);
        // Adds one gray lore line per day from dailyBreakdownLore, in the order the list returns
        // them.
        for (String line : dailyBreakdownLore(recent)) {
            historyBuilder.lore(line, ChatFormatting.GRAY);
        }
        setDecoration(16, historyBuilder.build());
    }

    /**
     * Caps the breakdown at WINDOW_DAYS lines. A list of 10 days gives 7 lines, a list of 3 gives
     * 3, and an empty list gives an empty array, so the icon shows only its title. Each line gives
     * the date, that day's unique-player count and its peak.
     */
    private String[] dailyBreakdownLore(List<StatsManager.DayStats> recent) {
        String[] lines = new String[Math.min(recent.size(), WINDOW_DAYS)];
        for (int i = 0; i < lines.length; i++) {
            StatsManager.DayStats d = recent.get(i);
            lines[i] = d.date() + ": " + d.uniquePlayers().size() + " unicos, pico " + d.peakPlayers();
        }
        return lines;
    }

    // ------------------------------------------------------------------
    // Acciones de staff, sanciones y top modulos
    // ------------------------------------------------------------------

    private void populateActivityStats() {
        Map<String, Integer> byModule = StatsManager.countActionsByModule(WINDOW_DAYS);
        // Sums every per-module count, for example {a=3, b=5} gives 8. The total includes modules
        // beyond the six listed in slot 23.
        int totalActions = byModule.values().stream().mapToInt(Integer::intValue).sum();
        // Sanctions come from a separate StatsManager call and are not derived from byModule.
        int sanctions = StatsManager.countSanctions(WINDOW_DAYS);

        setDecoration(19, IconBuilder.of(Items.f_42615_)
                .name("Acciones de staff", ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                .lore(String.valueOf(totalActions), ChatFormatting.WHITE, ChatFormatting.BOLD)
                .lore("en los ultimos " + WINDOW_DAYS + " dias.", ChatFormatting.GRAY)
                .build());

        setDecoration(21, IconBuilder.of(Items.f_42383_)
                .name("Sanciones aplicadas", ChatFormatting.RED, ChatFormatting.BOLD)
                .lore(String.valueOf(sanctions), ChatFormatting.WHITE, ChatFormatting.BOLD)
                .lore("kicks, bans y mutes combinados.", ChatFormatting.GRAY)
                .build());

        IconBuilder topModulesBuilder = IconBuilder.of(Items.f_41997_)
                .name("Top modulos por actividad", ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD);
        // Sorts modules by count, highest first, and keeps at most six. With eight modules, the
        // two lowest are left out of the lore.
        byModule.entrySet().stream()
                .sorted((a, b) -> Integer.compare(b.getValue(), a.getValue()))
                .limit(6)
                .forEach(e -> topModulesBuilder.lore(e.getKey() + ": " + e.getValue(), ChatFormatting.GRAY));
        // Only an empty map adds the placeholder line, so the icon never shows module lines and
        // the placeholder together.
        if (byModule.isEmpty()) {
            topModulesBuilder.lore("Sin actividad registrada.", ChatFormatting.DARK_GRAY);
        }

        setDecoration(23, topModulesBuilder.build());
    }

    // ------------------------------------------------------------------
    // Resumen de modulos operativos (reutiliza las APIs publicas existentes)
    // ------------------------------------------------------------------

    private void populateModuleStats() {
        // These four figures come from each manager's current lists and counters, not from the
        // seven-day window used above.
        int pendingReports = ReportManager.countPending();
        int pendingHelp = HelpOpManager.countPending();
        int activeMutes = MuteManager.listActive().size();
        int alertsTotal = AntiCheatManager.getRecentAlerts().size();

        setDecoration(28, IconBuilder.of(Items.f_42516_)
                .name("Reportes pendientes", ChatFormatting.YELLOW, ChatFormatting.BOLD)
                .lore(String.valueOf(pendingReports), ChatFormatting.WHITE, ChatFormatting.BOLD)
                .build());

        setDecoration(30, IconBuilder.of(Items.f_42777_)
                .name("Peticiones de ayuda", ChatFormatting.YELLOW, ChatFormatting.BOLD)
                .lore(String.valueOf(pendingHelp), ChatFormatting.WHITE, ChatFormatting.BOLD)
                .lore("pendientes en la cola.", ChatFormatting.GRAY)
                .build());

        setDecoration(32, IconBuilder.of(Items.f_42701_)
                .name("Mutes activos", ChatFormatting.YELLOW, ChatFormatting.BOLD)
                .lore(String.valueOf(activeMutes), ChatFormatting.WHITE, ChatFormatting.BOLD)
                .build());

        setDecoration(34, IconBuilder.of(Items.f_151059_)
                .name("Alertas Anti-Cheat", ChatFormatting.YELLOW, ChatFormatting.BOLD)
                .lore(String.valueOf(alertsTotal), ChatFormatting.WHITE, ChatFormatting.BOLD)
                .lore("en el historial reciente.", ChatFormatting.GRAY)
                .build());
    }

    private void populateNavigation() {
        // Navigation sits in slots 48 and 50. The back button reopens the main menu, and Cerrar
        // calls m_6915_ on the clicking player.
        setButton(48, IconBuilder.of(Items.f_42737_)
                .name("Volver al menu principal", ChatFormatting.GREEN)
                .build(), (clicker, button) -> PanelOpener.openMainMenu(clicker));

        setButton(50, IconBuilder.of(Items.f_42127_)
                .name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD)
                .build(), (clicker, button) -> clicker.m_6915_());
    }
}
