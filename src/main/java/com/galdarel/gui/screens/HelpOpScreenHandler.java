/*
 * Shows the /helpop queue as a paged panel with two tabs, pending and resolved, whose state lives
 * in the showPending and page fields. Tab and page buttons change those fields and call refresh().
 * populateEntries clamps page to the current list size before drawing. Clicking a pending entry
 * goes through attend(), which resolves the request through HelpOpManager. It then opens the
 * sender's detail panel if they are online, or redraws this panel if not.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.helpop.HelpOpManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Keeps the active tab and page as mutable fields that the click handlers read when they fire, so
 * one instance serves every tab and page.
 */
public class HelpOpScreenHandler extends AbstractPanelScreenHandler {

    /**
     * Only 28 entries are drawn per page, although ENTRY_SLOTS holds 36 slots. The `to` bound
     * stops the loop first, so only slots 9 to 36 are filled.
     */
    private static final int ENTRIES_PER_PAGE = 28;
    private static final int[] ENTRY_SLOTS = buildEntrySlots();

    private boolean showPending;
    private int page;

    public HelpOpScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player) {
        this(syncId, playerInventory, player, true, 0);
    }

    public HelpOpScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player,
                               boolean showPending, int page) {
        super(syncId, playerInventory, player);
        this.showPending = showPending;
        // Negative pages are raised to 0 here. The upper bound is clamped later in
        // populateEntries, once the list size is known.
        this.page = Math.max(0, page);
        // populate() runs after both fields are assigned, so the first draw uses the requested tab
        // and page.
        populate();
    }

    @Override
    protected void populate() {
        fillTopBottom();

        List<HelpOpManager.HelpRequest> pending = HelpOpManager.listPending();
        List<HelpOpManager.HelpRequest> resolved = HelpOpManager.listResolved();
        // Both lists are read on every draw, so the header and both tab labels show current counts
        // whichever tab is active.
        List<HelpOpManager.HelpRequest> shown = showPending ? pending : resolved;

        setDecoration(0, IconBuilder.of(Items.f_42777_)
                .name("Cola de Soporte", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Pendientes: " + pending.size(), ChatFormatting.YELLOW)
                .lore("Atendidas: " + resolved.size(), ChatFormatting.GRAY)
                .lore("", ChatFormatting.GRAY)
                .lore("Peticiones de ayuda con /helpop.", ChatFormatting.DARK_GRAY)
                .lore("Ordenadas: mas antigua primero.", ChatFormatting.DARK_GRAY)
                .build());

        // Tabs superiores: alterna entre la cola de pendientes y las atendidas.
        setButton(3, IconBuilder.of(showPending ? Items.f_42540_ : Items.f_42490_)
                .name("Pendientes (" + pending.size() + ")",
                        showPending ? ChatFormatting.GREEN : ChatFormatting.GRAY, ChatFormatting.BOLD)
                .lore(showPending ? "Mostrando esta pestaña." : "Click para ver pendientes.", ChatFormatting.DARK_GRAY)
                .build(), (clicker, button) -> {
            // Clicking the tab that is already active does nothing. Switching tabs resets to page
            // 0, so a page number from the other list is not carried over.
            if (!showPending) {
                showPending = true;
                page = 0;
                refresh();
            }
        });

        setButton(5, IconBuilder.of(!showPending ? Items.f_42540_ : Items.f_42490_)
                .name("Atendidas (" + resolved.size() + ")",
                        !showPending ? ChatFormatting.GREEN : ChatFormatting.GRAY, ChatFormatting.BOLD)
                .lore(!showPending ? "Mostrando esta pestaña." : "Click para ver atendidas.", ChatFormatting.DARK_GRAY)
                .build(), (clicker, button) -> {
            if (showPending) {
                showPending = false;
                page = 0;
                refresh();
            }
        });

        populateEntries(shown);
        populateNavigation();
    }

    private void populateEntries(List<HelpOpManager.HelpRequest> entries) {
        // The page count rounds up and is at least 1: 0 entries give 1 page, 28 give 1, and 29
        // give 2.
        int totalPages = Math.max(1, (int) Math.ceil(entries.size() / (double) ENTRIES_PER_PAGE));
        // Clamps page into the range 0 to totalPages-1, for example page 5 with 2 pages becomes 1.
        // This covers a list that has shrunk since the page was set.
        page = Math.max(0, Math.min(page, totalPages - 1));

        int from = page * ENTRIES_PER_PAGE;
        // For example, 29 entries on page 1 give from 28 and to 29, which draws a single entry.
        int to = Math.min(from + ENTRIES_PER_PAGE, entries.size());

        if (entries.isEmpty()) {
            setDecoration(22, IconBuilder.of(Items.f_42127_)
                    .name(showPending ? "Sin peticiones pendientes" : "Sin peticiones atendidas",
                            ChatFormatting.GRAY)
                    .build());
        }

        for (int i = 0; i < ENTRY_SLOTS.length; i++) {
            int dataIndex = from + i;
            if (dataIndex >= to) {
                break;
            }

            HelpOpManager.HelpRequest request = entries.get(dataIndex);
            IconBuilder iconBuilder = IconBuilder.of(showPending ? Items.f_42777_ : Items.f_42676_)
                    .name(request.playerName(), showPending ? ChatFormatting.YELLOW : ChatFormatting.GRAY,
                            ChatFormatting.BOLD)
                    .lore("Mensaje: " + request.message(), ChatFormatting.WHITE)
                    .lore("Fecha: " + request.createdAtDisplay(), ChatFormatting.DARK_GRAY);

            if (!showPending) {
                // Ya fue atendida: mostramos quien y cuando, sin opcion de click.
                iconBuilder.lore("", ChatFormatting.GRAY)
                        .lore("Atendido por: " + request.resolvedBy(), ChatFormatting.GREEN)
                        .lore("Fecha atencion: " + request.resolvedAtDisplay(), ChatFormatting.DARK_GRAY);
            } else {
                iconBuilder.lore("", ChatFormatting.GRAY)
                        .lore("Click para ir al jugador y marcar", ChatFormatting.YELLOW)
                        .lore("como atendido.", ChatFormatting.YELLOW);
            }

            ItemStack icon = iconBuilder.build();

            // The handler checks showPending at click time, so an entry in the resolved tab
            // ignores clicks.
            setButton(ENTRY_SLOTS[i], icon, (clicker, button) -> {
                if (showPending) {
                    attend(clicker, request);
                }
            });
        }

        // The previous button appears only after page 0, and the next button only before the last
        // page. A single page draws neither, only the indicator in slot 49.
        if (page > 0) {
            setButton(45, IconBuilder.of(Items.f_42412_)
                    .name("Pagina anterior", ChatFormatting.YELLOW)
                    .build(), (clicker, button) -> {
                page--;
                refresh();
            });
        }

        setDecoration(49, IconBuilder.of(Items.f_42517_)
                .name("Pagina " + (page + 1) + " / " + totalPages, ChatFormatting.GRAY)
                .build());

        if (page < totalPages - 1) {
            setButton(53, IconBuilder.of(Items.f_42412_)
                    .name("Pagina siguiente", ChatFormatting.YELLOW)
                    .build(), (clicker, button) -> {
                page++;
                refresh();
            });
        }
    }

    /**
     * Marca la peticion como atendida y abre el panel de detalle del jugador
     * que la envio si sigue conectado; si no, refresca el panel.
     */
    private void attend(ServerPlayer clicker, HelpOpManager.HelpRequest request) {
        // Resolves the request by id first, recording the name taken from the clicker's
        // m_36316_(). Then it confirms the action to the clicker in chat.
        HelpOpManager.resolve(request.id(), clicker.m_36316_().getName());
        clicker.m_213846_(Component.m_237113_("Peticion de " + request.playerName() + " marcada como atendida.")
                .m_130940_(ChatFormatting.GREEN));

        // Looks up the sender by UUID among the players connected to the clicker's server. A null
        // result means they are not online.
        ServerPlayer target = clicker.m_20194_().m_6846_().m_11259_(request.playerUuid());
        if (target != null) {
            // Reemplaza el menu actual por el de detalle del jugador.
            clicker.m_6915_();
            PanelOpener.openPlayerDetail(clicker, target);
        } else {
            refresh();
        }
    }

    private void populateNavigation() {
        setButton(48, IconBuilder.of(Items.f_42737_)
                .name("Volver al menu principal", ChatFormatting.GREEN)
                .build(), (clicker, button) -> PanelOpener.openMainMenu(clicker));

        setButton(50, IconBuilder.of(Items.f_42127_)
                .name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD)
                .build(), (clicker, button) -> clicker.m_6915_());
    }

    /**
     * Builds the four rows below the top one as row*9+col, for rows 1 to 4 and columns 0 to 8,
     * giving slots 9 through 44.
     */
    private static int[] buildEntrySlots() {
        List<Integer> slots = new ArrayList<>();
        for (int row = 1; row <= 4; row++) {
            for (int col = 0; col <= 8; col++) {
                slots.add(row * 9 + col);
            }
        }
        return slots.stream().mapToInt(Integer::intValue).toArray();
    }
}
