/*
 * Builds a 54-slot staff utilities panel: a header, five on/off toggles backed by
 * StaffStateManager, three quick teleports, and navigation buttons. The toggle icons show the
 * state of the panel owner (player), read when the panel is built. Every click handler acts on the
 * clicker instead. Toggle and teleport handlers first check a permission node, then change state
 * or position, and log through ActionLogger. The toggles then call refresh(), and the teleports
 * call m_6915_ on the clicker. Quick teleports save the starting point in the static LAST_LOCATION
 * map, which all panels share and which is keyed by player UUID, so "Volver" can return there
 * later.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.logging.ActionLogger;
import com.galdarel.modules.utilities.StaffStateManager;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Panel de utilidades para el staff:
 * - Toggles: vanish, fly, godmode, nightvision, speed.
 * - Teletransportes rapidos: al spawn del jugador, al spawn del mundo y volver a la ultima ubicacion.
 */
public class UtilitiesScreenHandler extends AbstractPanelScreenHandler {

    /** Ultima posicion guardada antes de un teletransporte rapido, por jugador. */
    private static final Map<UUID, Location> LAST_LOCATION = new HashMap<>();

    /**
     * populate() runs only after the superclass constructor has returned, so the inherited player
     * field it reads for toggle states and the saved location is already set.
     */
    public UtilitiesScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player) {
        super(syncId, playerInventory, player);
        populate();
    }

    @Override
    protected void populate() {
        // The loop covers the top row (0-8) and the bottom row (45-53). The header at 4 and the
        // navigation buttons at 48, 49 and 53 are set later, into slots the loop has already
        // filled.
        ItemStack filler = panelFiller();
        for (int i = 0; i < 9; i++) {
            setDecoration(i, filler);
            setDecoration(45 + i, filler);
        }
        setDecoration(4, IconBuilder.of(Items.f_42686_)
                .name("Utilidades Administrativas", ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                .lore("Activa o desactiva herramientas", ChatFormatting.GRAY)
                .lore("de soporte para el staff.", ChatFormatting.GRAY)
                .build());

        // Toggles fill slots 10-14, teleports fill 19, 21 and 23, and navigation fills the bottom
        // row.
        populateToggles();
        populateTeleports();
        populateTools();
        populateNavigation();
    }

    /**
     * Each icon's on/off look comes from the panel owner's state at build time, but a click
     * toggles the clicker's own state. Until refresh() rebuilds the panel, the icons keep showing
     * the old state.
     */
    private void populateToggles() {
        boolean vanish = StaffStateManager.isVanished(player);
        setButton(10, toggleIcon(vanish, Items.f_42590_, Items.f_42545_, "Vanish",
                "Te vuelve invisible para jugadores", "sin permiso de ver vanish."), (clicker, b) -> {
            // A denied permission returns before any toggle, log entry or refresh. So a click
            // without permission changes nothing on the panel.
            if (!requirePermission(clicker, "adminpanel.utilities.vanish")) return;
            StaffStateManager.toggleVanish(clicker);
            ActionLogger.log(clicker, "utilities", "toggle_vanish");
            // The icon was built from the state read above, so the panel has to be rebuilt for the
            // new state to show.
            refresh();
        });

        boolean fly = StaffStateManager.isFlying(player);
        setButton(11, toggleIcon(fly, Items.f_42402_, Items.f_42741_, "Fly",
                "Permite volar libremente.", null), (clicker, b) -> {
            if (!requirePermission(clicker, "adminpanel.utilities.fly")) return;
            StaffStateManager.toggleFly(clicker);
            ActionLogger.log(clicker, "utilities", "toggle_fly");
            refresh();
        });

        boolean god = StaffStateManager.isGodMode(player);
        setButton(12, toggleIcon(god, Items.f_42469_, Items.f_42481_, "God Mode",
                "Invulnerabilidad total y", "restaura vida/hambre al activarse."), (clicker, b) -> {
            if (!requirePermission(clicker, "adminpanel.utilities.godmode")) return;
            StaffStateManager.toggleGodMode(clicker);
            ActionLogger.log(clicker, "utilities", "toggle_godmode");
            refresh();
        });

        boolean nv = StaffStateManager.isNightVision(player);
        setButton(13, toggleIcon(nv, Items.f_42677_, Items.f_42584_, "Night Vision",
                "Vision nocturna permanente.", null), (clicker, b) -> {
            if (!requirePermission(clicker, "adminpanel.utilities.nightvision")) return;
            StaffStateManager.toggleNightVision(clicker);
            ActionLogger.log(clicker, "utilities", "toggle_nightvision");
            refresh();
        });

        boolean speed = StaffStateManager.isSpeed(player);
        setButton(14, toggleIcon(speed, Items.f_42463_, Items.f_42501_, "Speed",
                "Velocidad de movimiento aumentada", "(Speed III)."), (clicker, b) -> {
            if (!requirePermission(clicker, "adminpanel.utilities.speed")) return;
            StaffStateManager.toggleSpeed(clicker);
            ActionLogger.log(clicker, "utilities", "toggle_speed");
            refresh();
        });

    }

    /**
     * Picks the item and colours from active. For example, God Mode with active=true uses onItem,
     * a green bold name and a green "Estado: ACTIVADO" line, while active=false uses offItem, a
     * gray name and a red "Desactivado" line. The lore order is description, blank line, state,
     * click hint.
     */
    private ItemStack toggleIcon(boolean active, Item offItem, Item onItem,
                                 String name, String loreLine1, String loreLine2) {
        IconBuilder builder = IconBuilder.of(active ? onItem : offItem)
                .name(name, active ? ChatFormatting.GREEN : ChatFormatting.GRAY, ChatFormatting.BOLD)
                .lore(loreLine1, ChatFormatting.DARK_GRAY);
        // loreLine1 is always added, while loreLine2 is skipped when null, as Fly and Night Vision
        // pass.
        if (loreLine2 != null) builder.lore(loreLine2, ChatFormatting.DARK_GRAY);
        builder.lore("", ChatFormatting.GRAY)
                .lore("Estado: " + (active ? "ACTIVADO" : "Desactivado"),
                        active ? ChatFormatting.GREEN : ChatFormatting.RED, ChatFormatting.BOLD)
                .lore("Click para alternar.", ChatFormatting.YELLOW);
        return builder.build();
    }

    /**
     * All three teleport buttons share the single "adminpanel.utilities.teleport" node. Only the
     * two outgoing teleports record a return point.
     */
    private void populateTeleports() {
        setButton(19, IconBuilder.of(Items.f_42570_)
                .name("Ir a mi spawn", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Te lleva a tu punto de respawn", ChatFormatting.GRAY)
                .lore("personal (cama).", ChatFormatting.GRAY)
                .build(), (clicker, b) -> {
            if (!requirePermission(clicker, "adminpanel.utilities.teleport")) return;
            BlockPos respawn = clicker.m_8961_();
            // When m_8961_ gives null, the player gets an error and the method returns before
            // saveLastLocation. So a failed click leaves the stored return point as it was.
            if (respawn == null) {
                clicker.m_213846_(Component.m_237113_("No tienes un punto de respawn establecido.")
                        .m_130940_(ChatFormatting.RED));
                return;
            }
            saveLastLocation(clicker);
            // Adding 0.5 to x and z puts the player in the middle of the block, while y is kept as
            // is. The two rotation values are the same ones saveLastLocation stores as yaw and
            // pitch, so the player's facing carries over.
            clicker.m_264318_(clicker.m_20194_().m_129880_(clicker.m_8963_()),
                    respawn.m_123341_() + 0.5, respawn.m_123342_(), respawn.m_123343_() + 0.5,
                    Set.of(), clicker.m_146908_(), clicker.m_146909_());
            ActionLogger.log(clicker, "utilities", "tp_spawn");
            clicker.m_6915_();
        });

        setButton(21, IconBuilder.of(Items.f_42522_)
                .name("Ir al spawn del mundo", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Te lleva al punto de spawn", ChatFormatting.GRAY)
                .lore("global del mundo principal.", ChatFormatting.GRAY)
                .build(), (clicker, b) -> {
            if (!requirePermission(clicker, "adminpanel.utilities.teleport")) return;
            // Unlike the personal spawn, this position is not null-checked before use.
            ServerLevel overworld = clicker.m_20194_().m_129783_();
            BlockPos spawn = overworld.m_220360_();
            saveLastLocation(clicker);
            clicker.m_264318_(overworld, spawn.m_123341_() + 0.5, spawn.m_123342_(), spawn.m_123343_() + 0.5,
                    Set.of(), clicker.m_146908_(), clicker.m_146909_());
            ActionLogger.log(clicker, "utilities", "tp_world_spawn");
            clicker.m_6915_();
        });

        // The lore text depends on the panel owner's entry at build time. The click handler looks
        // the entry up again for the clicker, so the two can differ.
        Location last = LAST_LOCATION.get(player.m_20148_());
        ItemStack backIcon = IconBuilder.of(Items.f_42584_)
                .name("Volver", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore(last != null ? "Vuelve a tu ubicacion antes del" : "No hay ninguna ubicacion guardada.", ChatFormatting.GRAY)
                .lore(last != null ? "ultimo teletransporte rapido." : "", ChatFormatting.GRAY)
                .build();
        setButton(23, backIcon, (clicker, b) -> {
            if (!requirePermission(clicker, "adminpanel.utilities.teleport")) return;
            // This teleport neither removes nor overwrites the stored entry. Pressing "Volver"
            // again returns to the same spot.
            Location loc = LAST_LOCATION.get(clicker.m_20148_());
            if (loc == null) {
                clicker.m_213846_(Component.m_237113_("No hay ninguna ubicacion guardada para volver.")
                        .m_130940_(ChatFormatting.RED));
                return;
            }
            clicker.m_264318_(loc.world(), loc.x(), loc.y(), loc.z(), Set.of(), loc.yaw(), loc.pitch());
            ActionLogger.log(clicker, "utilities", "tp_back");
            clicker.m_6915_();
        });
    }

    private void populateTools() {
    }

    /**
     * Slot 48 opens the main menu, slot 49 rebuilds the panel, and slot 53 calls m_6915_ on the
     * clicker.
     */
    private void populateNavigation() {
        setButton(48, IconBuilder.of(Items.f_42737_).name("Volver al menu principal",
                ChatFormatting.GREEN).build(), (clicker, b) -> PanelOpener.openMainMenu(clicker));
        setButton(49, IconBuilder.of(Items.f_220211_).name("Actualizar",
                ChatFormatting.GOLD)
                .lore("Refresca el estado de los toggles.", ChatFormatting.GRAY)
                .build(), (clicker, b) -> refresh());
        setButton(53, IconBuilder.of(Items.f_42127_).name("Cerrar",
                ChatFormatting.RED, ChatFormatting.BOLD).build(), (clicker, b) -> clicker.m_6915_());
    }

    /**
     * Each call replaces the player's previous entry, so only one step of history is kept. For
     * example, standing at A, "Ir a mi spawn" saves A and moves the player to B, then "Ir al spawn
     * del mundo" saves B, so "Volver" now leads to B, not A.
     */
    private void saveLastLocation(ServerPlayer p) {
        LAST_LOCATION.put(p.m_20148_(), new Location(p.m_284548_(), p.m_20185_(), p.m_20186_(), p.m_20189_(),
                p.m_146908_(), p.m_146909_()));
    }

    /**
     * Holds the level object itself together with the coordinates and rotation, so a return trip
     * lands in the same level the player left.
     */
    private record Location(ServerLevel world, double x, double y, double z, float yaw, float pitch) {}
}
