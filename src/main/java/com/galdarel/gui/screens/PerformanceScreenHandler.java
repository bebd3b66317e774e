/*
 * Builds a 54-slot admin panel that shows a snapshot of server load (TPS, memory, entities) and
 * offers buttons for cleanup, timed shutdown, lockdown, mass freeze and unfreeze, mass healing,
 * and links to other panels. The constructor fills the slots once through populate. Almost every
 * button that changes state calls refresh afterwards, so the icons are rebuilt from current state.
 * Each action checks a permission node through requirePermission when it is clicked and returns
 * early when that check yields false. The status icons read PerformanceActions, ShutdownManager
 * and LockdownManager only while populate runs, so what they show is only as fresh as the last
 * refresh.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.performance.PerformanceActions;
import com.galdarel.modules.performance.ShutdownManager;
import com.galdarel.modules.players.FreezeManager;
import com.galdarel.modules.sanctions.LockdownManager;
import com.galdarel.util.PermissionUtil;

import java.util.ArrayList;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * <p>Panel de rendimiento y servidor. Las acciones (limpieza, apagado, lockdown,
 * congelado, curado) verifican permisos antes de ejecutarse.</p>
 */
public class PerformanceScreenHandler extends AbstractPanelScreenHandler {

    /**
     * populate reads the player field, so it is called only after the superclass constructor has
     * run.
     */
    public PerformanceScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player) {
        super(syncId, playerInventory, player);
        populate();
    }

    @Override
    protected void populate() {
        // Every one of the 54 slots gets the filler first, so no slot is left empty; the
        // setDecoration and setButton calls below overwrite specific slots.
        ItemStack filler = panelFiller();
        for (int i = 0; i < SIZE; i++) setDecoration(i, filler);

        // One snapshot is taken per populate and all three stat icons read from it, so they agree
        // with each other.
        PerformanceActions.PerfSnapshot snap = PerformanceActions.snapshot(player.m_20194_());

        // --- Fila de estadisticas ---
        ChatFormatting tpsColor = snap.tps() >= 19 ? ChatFormatting.GREEN : snap.tps() >= 15 ? ChatFormatting.YELLOW : ChatFormatting.RED;
        // The colour bands are green from 19 TPS up, yellow from 15 up to below 19, and red below
        // 15; for example, 17.3 gives yellow. The name rounds TPS to one decimal, so 19.96 shows
        // as "20.0" while still counting as green.
        setDecoration(11, IconBuilder.of(Items.f_42524_).name(String.format("TPS: %.1f", snap.tps()), tpsColor, ChatFormatting.BOLD)
                .lore(String.format("MSPT: %.1f ms", snap.mspt()), ChatFormatting.GRAY)
                .lore("20 TPS = ideal.", ChatFormatting.DARK_GRAY).build());

        // Multiplying before dividing keeps the integer percentage meaningful, and the result is
        // truncated; for example, 3500 of 4096 MB gives 350000 / 4096 = 85. A maximum of zero or
        // less yields 0 instead of a division by zero.
        long pct = snap.maxMb() > 0 ? (snap.usedMb() * 100 / snap.maxMb()) : 0;
        // The name turns red at 90 percent or more and is gold below that.
        setDecoration(13, IconBuilder.of(Items.f_42451_).name("RAM: " + snap.usedMb() + " / " + snap.maxMb() + " MB", pct >= 90 ? ChatFormatting.RED : ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Uso: " + pct + "%", ChatFormatting.GRAY).build());

        setDecoration(15, IconBuilder.of(Items.f_42681_).name("Entidades: " + snap.entities(), ChatFormatting.YELLOW, ChatFormatting.BOLD)
                .lore("Jugadores: " + snap.players(), ChatFormatting.GRAY)
                .lore("Chunks cargados: " + snap.loadedChunks(), ChatFormatting.GRAY).build());

        // --- Acciones de limpieza ---
        setButton(29, IconBuilder.of(Items.f_42155_).name("Limpiar items tirados", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Elimina todos los items en el suelo.", ChatFormatting.GRAY).build(),
                (clicker, button) -> {
                    // One clean node gates all three cleanup buttons. The refresh afterwards makes
                    // the entity count in slot 15 reflect what was removed.
                    if (!requirePermission(clicker, "adminpanel.performance.clean")) return;
                    PerformanceActions.clearDroppedItems(clicker);
                    refresh();
                });

        setButton(31, IconBuilder.of(Items.f_42383_).name("Limpiar mobs hostiles", ChatFormatting.RED, ChatFormatting.BOLD)
                .lore("Elimina mobs hostiles sin nombre.", ChatFormatting.GRAY)
                .lore("Respeta mascotas y Pokemon.", ChatFormatting.DARK_GRAY).build(),
                (clicker, button) -> {
                    if (!requirePermission(clicker, "adminpanel.performance.clean")) return;
                    // The true flag here, against false on slot 33, is the only difference between
                    // the two mob-cleanup buttons.
                    PerformanceActions.clearMobs(clicker, true);
                    refresh();
                });

        setButton(33, IconBuilder.of(Items.f_42393_).name("Limpiar TODOS los mobs", ChatFormatting.DARK_RED, ChatFormatting.BOLD)
                .lore("Elimina mobs pasivos y hostiles.", ChatFormatting.GRAY)
                .lore("Respeta jugadores, mascotas, mobs", ChatFormatting.DARK_GRAY)
                .lore("con nombre y Pokemon de Cobblemon.", ChatFormatting.DARK_GRAY).build(),
                (clicker, button) -> {
                    if (!requirePermission(clicker, "adminpanel.performance.clean")) return;
                    PerformanceActions.clearMobs(clicker, false);
                    refresh();
                });

        // --- Info y mods ---
        setButton(20, IconBuilder.of(Items.f_42065_).name("Info del servidor", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Version, uptime, mods, dimensiones...", ChatFormatting.GRAY)
                .lore("Click para abrir.", ChatFormatting.YELLOW).build(),
                (clicker, button) -> PanelOpener.openServerInfo(clicker));

        // The mods panel is opened with 0 as its second argument.
        setButton(22, IconBuilder.of(Items.f_41997_).name("Mods instalados", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Lista de mods y versiones.", ChatFormatting.GRAY)
                .lore("Click para abrir.", ChatFormatting.YELLOW).build(),
                (clicker, button) -> PanelOpener.openMods(clicker, 0));

        // --- Apagado programado ---
        boolean scheduled = ShutdownManager.isScheduled();
        // Both timed-shutdown buttons go through scheduleShutdown, which does its own permission
        // check; only the delay in seconds differs.
        setButton(37, IconBuilder.of(Items.f_42524_).name("Apagar en 1 min", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Programa apagado con aviso.", ChatFormatting.GRAY).build(),
                (clicker, button) -> scheduleShutdown(clicker, 60));

        setButton(38, IconBuilder.of(Items.f_42524_).name("Apagar en 5 min", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Programa apagado con aviso.", ChatFormatting.GRAY).build(),
                (clicker, button) -> scheduleShutdown(clicker, 300));

        // The scheduled flag and the remaining seconds are captured during populate, so the lore
        // does not count down until the panel is refreshed. The click handler does not look at
        // scheduled; it always calls ShutdownManager.cancel and leaves the case with nothing
        // scheduled to that class.
        setButton(39, IconBuilder.of(scheduled ? Items.f_42540_ : Items.f_42490_)
                .name("Cancelar apagado", scheduled ? ChatFormatting.GREEN : ChatFormatting.GRAY, ChatFormatting.BOLD)
                .lore(scheduled ? "Apagado en " + ShutdownManager.secondsRemaining() + "s." : "No hay apagado programado.", ChatFormatting.GRAY).build(),
                (clicker, button) -> {
                    if (!requirePermission(clicker, "adminpanel.performance.shutdown")) return;
                    ShutdownManager.cancel(clicker);
                    refresh();
                });

        // --- Modo lockdown ---
        boolean lockdown = LockdownManager.isEnabled();
        // The icon, label and colour all depend on the lockdown flag captured at populate time.
        setButton(41, IconBuilder.of(lockdown ? Items.f_41937_ : Items.f_42341_)
                .name("Modo lockdown: " + (lockdown ? "ACTIVO" : "inactivo"),
                        lockdown ? ChatFormatting.RED : ChatFormatting.GRAY, ChatFormatting.BOLD)
                .lore("Bloquea la entrada a no-staff y", ChatFormatting.GRAY)
                .lore("expulsa a los que no tengan permiso.", ChatFormatting.GRAY)
                .lore("Excepcion: adminpanel.lockdown.bypass", ChatFormatting.DARK_GRAY)
                .lore("Click para alternar.", ChatFormatting.YELLOW).build(),
                (clicker, button) -> {
                    // The lockdown toggle is guarded by the shutdown node, the same node that
                    // guards scheduling, cancelling and the mass freeze and unfreeze buttons.
                    if (!requirePermission(clicker, "adminpanel.performance.shutdown")) return;
                    // The state is read again at click time instead of using the captured lockdown
                    // flag, so a change made elsewhere since populate still toggles in the right
                    // direction.
                    if (LockdownManager.isEnabled()) {
                        LockdownManager.disable(clicker);
                        clicker.m_213846_(net.minecraft.network.chat.Component.m_237113_("Lockdown desactivado.").m_130940_(ChatFormatting.GREEN));
                    } else {
                        // enable receives an empty string as its second argument and returns the
                        // count of kicked players, which is echoed to the clicker.
                        int kicked = LockdownManager.enable(clicker, "");
                        clicker.m_213846_(net.minecraft.network.chat.Component.m_237113_("Lockdown activado. Expulsados: " + kicked + ".").m_130940_(ChatFormatting.RED));
                    }
                    refresh();
                });

        // --- Globales: congelar, descongelar y curar/alimentar a todos ---
        setButton(40, IconBuilder.of(Items.f_42201_).name("Congelar a todos", ChatFormatting.AQUA, ChatFormatting.BOLD)
                .lore("Congela a todos menos al staff", ChatFormatting.GRAY)
                .lore("(excepcion: lockdown.bypass y tu).", ChatFormatting.DARK_GRAY).build(),
                (clicker, button) -> {
                    if (!requirePermission(clicker, "adminpanel.performance.shutdown")) return;
                    int count = 0;
                    // The loop runs over a copy of the online-player list, so it is not disturbed
                    // if the live list changes while players are being frozen.
                    for (net.minecraft.server.level.ServerPlayer online : new java.util.ArrayList<>(clicker.m_20194_().m_6846_().m_11314_())) {
                        // The clicker is skipped by identity, and holders of the lockdown bypass
                        // node and players already frozen are skipped too, so count holds only
                        // newly frozen players.
                        if (online == clicker) continue;
                        if (PermissionUtil.has(online, "adminpanel.lockdown.bypass")) continue;
                        if (FreezeManager.isFrozen(online.m_20148_())) continue;
                        FreezeManager.freeze(online);
                        count++;
                    }
                    clicker.m_213846_(net.minecraft.network.chat.Component.m_237113_("Congelados: " + count + ".").m_130940_(ChatFormatting.AQUA));
                    refresh();
                });

        setButton(42, IconBuilder.of(Items.f_42363_).name("Descongelar a todos", ChatFormatting.GREEN, ChatFormatting.BOLD)
                .lore("Quita el congelado a todos.", ChatFormatting.GRAY).build(),
                (clicker, button) -> {
                    if (!requirePermission(clicker, "adminpanel.performance.shutdown")) return;
                    int count = 0;
                    // Unfreezing has no exemptions: every frozen player online is released, staff
                    // included, and count covers only those who were actually frozen.
                    for (net.minecraft.server.level.ServerPlayer online : new java.util.ArrayList<>(clicker.m_20194_().m_6846_().m_11314_())) {
                        if (FreezeManager.isFrozen(online.m_20148_())) {
                            FreezeManager.unfreeze(online);
                            count++;
                        }
                    }
                    clicker.m_213846_(net.minecraft.network.chat.Component.m_237113_("Descongelados: " + count + ".").m_130940_(ChatFormatting.GREEN));
                    refresh();
                });

        setButton(43, IconBuilder.of(Items.f_42436_).name("Curar y alimentar a todos", ChatFormatting.GREEN, ChatFormatting.BOLD)
                .lore("Salud y hambre al maximo", ChatFormatting.GRAY)
                .lore("para todos los jugadores.", ChatFormatting.GRAY).build(),
                (clicker, button) -> {
                    // This button uses the players vitals node rather than a performance node.
                    if (!requirePermission(clicker, "adminpanel.players.vitals")) return;
                    int count = 0;
                    // There are no exemptions here, so count always equals the number of online
                    // players, the clicker included.
                    for (net.minecraft.server.level.ServerPlayer online : new java.util.ArrayList<>(clicker.m_20194_().m_6846_().m_11314_())) {
                        online.m_21153_(online.m_21233_());
                        online.m_36324_().m_38705_(20);
                        online.m_36324_().m_38717_(20.0f);
                        count++;
                    }
                    clicker.m_213846_(net.minecraft.network.chat.Component.m_237113_("Curados y alimentados: " + count + ".").m_130940_(ChatFormatting.GREEN));
                    refresh();
                });

        setButton(44, IconBuilder.of(Items.f_42543_).name("Efectos a todos", ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                .lore("Aplicar/quitar efectos a todos.", ChatFormatting.GRAY)
                .lore("Click para abrir.", ChatFormatting.YELLOW).build(),
                (clicker, button) -> PanelOpener.openMassEffects(clicker));

        // --- Navegacion + cerrar ---
        setButton(45, IconBuilder.of(Items.f_42412_).name("Volver al menu principal", ChatFormatting.GREEN).build(),
                (clicker, button) -> PanelOpener.openMainMenu(clicker));
        // refresh rebuilds every slot, which reloads the snapshot and the shutdown and lockdown
        // state.
        setButton(49, IconBuilder.of(Items.f_220211_).name("Actualizar", ChatFormatting.GOLD).build(),
                (clicker, button) -> refresh());
        setButton(53, IconBuilder.of(Items.f_42127_).name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD).build(),
                (clicker, button) -> clicker.m_6915_());
    }

    /**
     * Shared by the one-minute and five-minute buttons with 60 and 300 seconds. The request is
     * passed to ShutdownManager with an empty string as the third argument, and the refresh
     * afterwards switches the cancel icon to its scheduled look.
     */
    private void scheduleShutdown(ServerPlayer clicker, int seconds) {
        if (!requirePermission(clicker, "adminpanel.performance.shutdown")) return;
        ShutdownManager.schedule(clicker, seconds, "");
        clicker.m_213846_(net.minecraft.network.chat.Component.m_237113_("Apagado programado en " + seconds + "s.").m_130940_(ChatFormatting.YELLOW));
        refresh();
    }
}
