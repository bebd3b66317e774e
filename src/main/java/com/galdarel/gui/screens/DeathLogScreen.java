/*
 * Lists death records from DeathLogManager.list() as a read-only panel. Each record becomes an
 * icon showing the player, a shortened cause, the coordinates, the dimension and the elapsed time,
 * up to the 36 entry slots. An empty list shows a single placeholder at slot 31. The bottom row
 * holds back, refresh and close buttons in the same slots as the connection log panel.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.logging.DeathLogManager;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;

/**
 * Panel que muestra el historial de muertes del servidor.
 */
public class DeathLogScreen extends AbstractPanelScreenHandler {

    /**
     * Slots 9 through 44. Record i goes into ENTRY_SLOTS[i], so only the first 36 records appear,
     * while the header still counts all of them.
     */
    private static final int[] ENTRY_SLOTS = {
            9, 10, 11, 12, 13, 14, 15, 16, 17,
            18, 19, 20, 21, 22, 23, 24, 25, 26,
            27, 28, 29, 30, 31, 32, 33, 34, 35,
            36, 37, 38, 39, 40, 41, 42, 43, 44
    };

    public DeathLogScreen(int syncId, Inventory playerInventory, ServerPlayer player) {
        super(syncId, playerInventory, player);
        populate();
    }

    @Override
    protected void populate() {
        fillTopBottom();

        List<DeathLogManager.DeathRecord> deaths = DeathLogManager.list();
        setDecoration(4, IconBuilder.of(Items.f_42678_)
                .name("Muertes recientes: " + deaths.size(), ChatFormatting.RED, ChatFormatting.BOLD)
                .lore("De la mas reciente a la mas antigua.", ChatFormatting.GRAY)
                .build());

        if (deaths.isEmpty()) {
            setDecoration(31, IconBuilder.of(Items.f_42516_)
                    .name("No hay muertes registradas", ChatFormatting.GREEN, ChatFormatting.BOLD)
                    .build());
        } else {
            for (int i = 0; i < deaths.size() && i < ENTRY_SLOTS.length; i++) {
                DeathLogManager.DeathRecord death = deaths.get(i);
                setDecoration(ENTRY_SLOTS[i], IconBuilder.of(Items.f_42678_)
                        .name(death.player(), ChatFormatting.WHITE, ChatFormatting.BOLD)
                        .lore("Causa: " + shorten(death.cause()), ChatFormatting.GRAY)
                        .lore("Lugar: " + death.x() + ", " + death.y() + ", " + death.z(), ChatFormatting.DARK_GRAY)
                        .lore("Dimension: " + death.dimension(), ChatFormatting.DARK_GRAY)
                        .lore("Hace " + ago(death.time()), ChatFormatting.DARK_GRAY)
                        .build());
            }
        }

        setButton(45, IconBuilder.of(Items.f_42412_)
                .name("Volver a Logs", ChatFormatting.GREEN)
                .build(), (clicker, button) -> PanelOpener.openLogs(clicker, "", 0));

        // Actualizar calls the base class refresh() to rebuild the panel from a new list.
        setButton(49, IconBuilder.of(Items.f_220211_)
                .name("Actualizar", ChatFormatting.GOLD)
                .build(), (clicker, button) -> refresh());

        setButton(53, IconBuilder.of(Items.f_42127_)
                .name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD)
                .build(), (clicker, button) -> clicker.m_6915_());
    }

    /**
     * Turns a null or empty cause into "(desconocida)". Anything over 40 characters is cut to its
     * first 40 plus "...", so a 50-character cause becomes 43 characters, while a cause of exactly
     * 40 is kept whole.
     */
    private static String shorten(String s) {
        if (s == null || s.isEmpty()) return "(desconocida)";
        return s.length() > 40 ? s.substring(0, 40) + "..." : s;
    }
}
