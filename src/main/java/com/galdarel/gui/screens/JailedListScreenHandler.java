/*
 * Builds a panel that lists players held by JailManager. Each listed player becomes a button:
 * after a permission check, it asks JailManager to release that player by UUID and reports the
 * result in chat. A successful release is logged through ActionLogger. Every click then rebuilds
 * the panel through refresh(). The middle four rows hold the entries, and the top and bottom rows
 * hold the title and the back, refresh and close buttons.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.jail.JailManager;
import com.galdarel.modules.logging.ActionLogger;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Lista los jugadores actualmente encarcelados. Clic en un preso lo libera.
 */
public class JailedListScreenHandler extends AbstractPanelScreenHandler {

    /**
     * Every slot of rows 1 to 4 of the nine-column grid, 36 in all; jailed players beyond the 36th
     * in the list get no button.
     */
    private static final int[] ENTRY_SLOTS = {
        9, 10, 11, 12, 13, 14, 15, 16, 17,
        18, 19, 20, 21, 22, 23, 24, 25, 26,
        27, 28, 29, 30, 31, 32, 33, 34, 35,
        36, 37, 38, 39, 40, 41, 42, 43, 44
    };

    public JailedListScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player) {
        super(syncId, playerInventory, player);
        // Runs after super, so the inherited state exists before any icon is placed.
        populate();
    }

    @Override
    protected void populate() {
        fillTopBottom();

        setDecoration(4, IconBuilder.of(Items.f_42680_)
            .name("Presos", ChatFormatting.GOLD, ChatFormatting.BOLD)
            .lore("Jugadores actualmente encarcelados.", ChatFormatting.GRAY)
            .lore("Click para liberar.", ChatFormatting.YELLOW)
            .build());

        List<JailManager.JailedEntry> jailed = JailManager.listJailed();
        // With nobody jailed, one placeholder goes in slot 22, in the middle of the entry area,
        // instead of any buttons.
        if (jailed.isEmpty()) {
            setDecoration(22, IconBuilder.of(Items.f_42127_)
                .name("No hay presos", ChatFormatting.GREEN, ChatFormatting.BOLD)
                .lore("Nadie esta encarcelado ahora mismo.", ChatFormatting.GRAY)
                .build());
        } else {
            for (int i = 0; i < jailed.size() && i < ENTRY_SLOTS.length; i++) {
                JailManager.JailedEntry entry = jailed.get(i);
                // The icon shows name, jail, remaining time, reason and staff; an empty reason is
                // shown as (ninguno).
                ItemStack icon = IconBuilder.of(Items.f_42680_)
                    .name(entry.playerName(), ChatFormatting.GOLD, ChatFormatting.BOLD)
                    .lore("Carcel: " + entry.jailName(), ChatFormatting.GRAY)
                    .lore("Tiempo restante: " + entry.remainingDisplay(), ChatFormatting.GRAY)
                    .lore("Motivo: " + (entry.reason().isEmpty() ? "(ninguno)" : entry.reason()), ChatFormatting.GRAY)
                    .lore("Por: " + entry.staffName(), ChatFormatting.DARK_GRAY)
                    .lore("", ChatFormatting.GRAY)
                    .lore("Click para liberar.", ChatFormatting.GREEN)
                    .build();

                // The lambda captures this entry from the list read during populate, so a click
                // acts on that snapshot's UUID. A release that returns false is reported in red
                // rather than treated as an error.
                setButton(ENTRY_SLOTS[i], icon, (clicker, button) -> {
                    if (!requirePermission(clicker, "adminpanel.jail.send")) return;
                    boolean ok = JailManager.releasePlayer(clicker.m_20194_(), entry.uuid());
                    if (ok) {
                        clicker.m_213846_(Component.m_237113_(entry.playerName() + " fue liberado.")
                            .m_130940_(ChatFormatting.GREEN));
                        // Only a successful release is written to the action log, with the jail
                        // name as its detail.
                        ActionLogger.log(clicker, entry.uuid(), entry.playerName(), "jail", "release", entry.jailName());
                    } else {
                        clicker.m_213846_(Component.m_237113_("No se pudo liberar (¿ya no estaba preso?).")
                            .m_130940_(ChatFormatting.RED));
                    }
                    // Refresh runs on success and failure alike, so the list matches the current
                    // jail state after any click.
                    refresh();
                });
            }
        }

        setButton(45, IconBuilder.of(Items.f_42412_).name("Volver a Carceles", ChatFormatting.GREEN).build(),
            (clicker, button) -> PanelOpener.openJail(clicker));
        setButton(49, IconBuilder.of(Items.f_220211_).name("Actualizar", ChatFormatting.GOLD).build(),
            (clicker, button) -> refresh());
        setButton(53, IconBuilder.of(Items.f_42127_)
                .name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD).build(),
            (clicker, button) -> clicker.m_6915_());
    }
}
