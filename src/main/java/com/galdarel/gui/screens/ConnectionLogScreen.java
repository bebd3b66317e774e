/*
 * Builds a read-only panel from the list that ConnectionLogManager.list() returns. Each record
 * becomes one icon in the middle rows, under a header that shows the record count. An empty list
 * gets a placeholder icon instead. The bottom row holds buttons to go back to the logs panel,
 * refresh or close. The constructor calls populate() after the base class is set up, and the
 * Actualizar button calls refresh() to redraw from a new list.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.logging.ConnectionLogManager;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;

/**
 * Panel que muestra el historial de conexiones recientes, mas reciente primero.
 */
public class ConnectionLogScreen extends AbstractPanelScreenHandler {

    /**
     * Thirty-six slots, 9 through 44, one per record. List element i goes into ENTRY_SLOTS[i], so
     * records past the 36th are not drawn.
     */
    private static final int[] ENTRY_SLOTS = {
            9, 10, 11, 12, 13, 14, 15, 16, 17,
            18, 19, 20, 21, 22, 23, 24, 25, 26,
            27, 28, 29, 30, 31, 32, 33, 34, 35,
            36, 37, 38, 39, 40, 41, 42, 43, 44
    };

    public ConnectionLogScreen(int syncId, Inventory playerInventory, ServerPlayer player) {
        super(syncId, playerInventory, player);
        populate();
    }

    @Override
    protected void populate() {
        fillTopBottom();

        // The header shows log.size(), the full count, even when only 36 icons fit: 50 records
        // show 50 in the title but draw 36 icons.
        List<ConnectionLogManager.ConnectionRecord> log = ConnectionLogManager.list();
        setDecoration(4, IconBuilder.of(Items.f_42342_)
                .name("Conexiones recientes: " + log.size(), ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("De la mas reciente a la mas antigua.", ChatFormatting.GRAY)
                .build());

        if (log.isEmpty()) {
            setDecoration(31, IconBuilder.of(Items.f_42516_)
                    .name("Sin registros todavia", ChatFormatting.GRAY, ChatFormatting.BOLD)
                    .build());
        } else {
            for (int i = 0; i < log.size() && i < ENTRY_SLOTS.length; i++) {
                ConnectionLogManager.ConnectionRecord entry = log.get(i);
                // The joined() flag chooses three things together: the icon item, the
                // "Entro"/"Salio" line and that line's colour.
                setDecoration(ENTRY_SLOTS[i], IconBuilder.of(entry.joined() ? Items.f_42540_ : Items.f_42497_)
                        .name(entry.player(), ChatFormatting.WHITE, ChatFormatting.BOLD)
                        .lore(entry.joined() ? "Entro" : "Salio",
                                entry.joined() ? ChatFormatting.GREEN : ChatFormatting.RED)
                        .lore("Hace " + ago(entry.time()), ChatFormatting.DARK_GRAY)
                        .build());
            }
        }

        // The back button reopens the logs panel, passing an empty string and 0 as arguments.
        setButton(45, IconBuilder.of(Items.f_42412_)
                .name("Volver a Logs", ChatFormatting.GREEN)
                .build(), (clicker, button) -> PanelOpener.openLogs(clicker, "", 0));

        setButton(49, IconBuilder.of(Items.f_220211_)
                .name("Actualizar", ChatFormatting.GOLD)
                .build(), (clicker, button) -> refresh());

        setButton(53, IconBuilder.of(Items.f_42127_)
                .name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD)
                .build(), (clicker, button) -> clicker.m_6915_());
    }
}
