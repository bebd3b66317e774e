/*
 * Renders a paged staff panel of player reports with tabs for pending and resolved entries,
 * reading both lists from ReportManager on every render. Tab and page buttons change the
 * showPending and page fields and then call refresh, so those two fields are the only state kept
 * between renders. Clicking a pending entry closes the panel, opens the reported player's detail
 * view if they are online, and asks for a resolution note through chat. The callback for that chat
 * input resolves the report and reopens this panel on the pending tab.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.reports.ReportManager;
import com.galdarel.util.ChatInputManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ReportsScreenHandler extends AbstractPanelScreenHandler {
    /**
     * Slot indices for rows 1 to 4 of the 9-wide grid, running 9 to 44; entries take these slots
     * in order.
     */
    private static final int[] ENTRY_SLOTS = buildEntrySlots();
    /**
     * With 30 reports, page 0 shows indices 0 to 27 and page 1 shows 28 and 29.
     */
    private static final int ENTRIES_PER_PAGE = 28;

    private boolean showPending;
    private int page;

    public ReportsScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player) {
        this(syncId, playerInventory, player, true, 0);
    }

    public ReportsScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player, boolean showPending, int page) {
        super(syncId, playerInventory, player);
        this.showPending = showPending;
        // Only the lower bound can be checked here; the upper bound needs the list size, so
        // populateEntries clamps it.
        this.page = Math.max(0, page);
        populate();
    }

    @Override
    protected void populate() {
        fillTopBottom();

        // Both lists are fetched whichever tab is open, because the header and both tab buttons
        // show both counts.
        List<ReportManager.ReportEntry> pending = ReportManager.listPending();
        List<ReportManager.ReportEntry> resolved = ReportManager.listResolved();
        List<ReportManager.ReportEntry> shown = showPending ? pending : resolved;

        setDecoration(0, IconBuilder.of(Items.f_42614_)
                .name("Reportes", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Pendientes: " + pending.size(), ChatFormatting.YELLOW)
                .lore("Resueltos: " + resolved.size(), ChatFormatting.GRAY)
                .lore("", ChatFormatting.GRAY)
                .lore("Enviados por jugadores con /report.", ChatFormatting.DARK_GRAY)
                .build());

        // Clicking the tab that is already active does nothing; switching tabs always returns to
        // the first page.
        setButton(3, IconBuilder.of(showPending ? Items.f_42540_ : Items.f_42490_)
                .name("Pendientes (" + pending.size() + ")", showPending ? ChatFormatting.GREEN : ChatFormatting.GRAY, ChatFormatting.BOLD)
                .lore(showPending ? "Mostrando esta pestaña." : "Click para ver pendientes.", ChatFormatting.DARK_GRAY)
                .build(), (clicker, button) -> { if (!showPending) { showPending = true; page = 0; refresh(); } });

        setButton(5, IconBuilder.of(!showPending ? Items.f_42540_ : Items.f_42490_)
                .name("Resueltos (" + resolved.size() + ")", !showPending ? ChatFormatting.GREEN : ChatFormatting.GRAY, ChatFormatting.BOLD)
                .lore(!showPending ? "Mostrando esta pestaña." : "Click para ver resueltos.", ChatFormatting.DARK_GRAY)
                .build(), (clicker, button) -> { if (showPending) { showPending = false; page = 0; refresh(); } });

        populateEntries(shown);
        populateNavigation();
    }

    private void populateEntries(List<ReportManager.ReportEntry> entries) {
        // An empty list still counts as one page, so the indicator reads "1 / 1" and the clamp
        // below gives page 0.
        int totalPages = Math.max(1, (int) Math.ceil(entries.size() / (double) ENTRIES_PER_PAGE));
        // The list can shrink between renders, for example when a report is resolved, so a stored
        // page past the new end is pulled back to the last valid page.
        page = Math.max(0, Math.min(page, totalPages - 1));
        int from = page * ENTRIES_PER_PAGE;
        int to = Math.min(from + ENTRIES_PER_PAGE, entries.size());

        // The placeholder goes in slot 22 only when the current tab has no reports.
        if (entries.isEmpty()) {
            setDecoration(22, IconBuilder.of(Items.f_42127_)
                    .name(showPending ? "Sin reportes pendientes" : "Sin reportes resueltos", ChatFormatting.GRAY)
                    .build());
        }

        for (int i = 0; i < ENTRY_SLOTS.length; i++) {
            int dataIndex = from + i;
            // The loop stops at the page end, so the last page fills only as many slots as it has
            // entries.
            if (dataIndex >= to) break;
            ReportManager.ReportEntry report = entries.get(dataIndex);

            IconBuilder iconBuilder = IconBuilder.of(showPending ? Items.f_42516_ : Items.f_42676_)
                    .name("#" + report.id() + " - " + report.targetName(), showPending ? ChatFormatting.YELLOW : ChatFormatting.GRAY, ChatFormatting.BOLD)
                    .lore("Reportado por: " + report.reporterName(), ChatFormatting.GRAY)
                    .lore("Motivo: " + report.reason(), ChatFormatting.WHITE)
                    .lore("Fecha: " + report.createdAtDisplay(), ChatFormatting.DARK_GRAY);

            // Resolved entries add the resolver and the resolution date, plus the note only when
            // it is not empty.
            if (!showPending) {
                iconBuilder.lore("", ChatFormatting.GRAY)
                        .lore("Resuelto por: " + report.resolvedBy(), ChatFormatting.GREEN)
                        .lore("Fecha resolucion: " + report.resolvedAtDisplay(), ChatFormatting.DARK_GRAY);
                if (!report.resolutionNote().isEmpty()) {
                    iconBuilder.lore("Nota: " + report.resolutionNote(), ChatFormatting.GOLD);
                }
            } else {
                iconBuilder.lore("", ChatFormatting.GRAY)
                        .lore("Click para ver al jugador y resolver.", ChatFormatting.YELLOW);
            }

            ItemStack icon = iconBuilder.build();

            // showPending is read when the click happens, so only entries clicked on the pending
            // tab start the resolve flow.
            setButton(ENTRY_SLOTS[i], icon, (clicker, button) -> {
                if (showPending) {
                    openResolveFlow(clicker, report);
                }
            });
        }

        // Previous and next buttons appear only when such a page exists; each one changes page by
        // one and re-renders.
        if (page > 0) {
            setButton(45, IconBuilder.of(Items.f_42412_).name("Pagina anterior", ChatFormatting.YELLOW).build(), (clicker, button) -> { page--; refresh(); });
        }

        setDecoration(49, IconBuilder.of(Items.f_42517_).name("Pagina " + (page + 1) + " / " + totalPages, ChatFormatting.GRAY).build());

        if (page < totalPages - 1) {
            setButton(53, IconBuilder.of(Items.f_42412_).name("Pagina siguiente", ChatFormatting.YELLOW).build(), (clicker, button) -> { page++; refresh(); });
        }
    }

    private void openResolveFlow(ServerPlayer clicker, ReportManager.ReportEntry report) {
        // The panel is closed first so the staff member can see the detail view or type in chat.
        clicker.m_6915_();

        // The target is looked up among online players by UUID; if they are offline only a message
        // is shown, and the report can still be resolved.
        ServerPlayer target = clicker.m_20194_().m_6846_().m_11259_(report.targetUuid());
        if (target != null) {
            PanelOpener.openPlayerDetail(clicker, target);
        } else {
            clicker.m_213846_(Component.m_237113_(report.targetName() + " no esta conectado.").m_130940_(ChatFormatting.RED));
        }
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Reporte #" + report.id() + " contra " + report.targetName() + ".").m_130940_(ChatFormatting.YELLOW)));
        clicker.m_213846_(Component.m_237113_("Escribe una nota para resolverlo (o \"skip\" sin nota, o \"cancelar\" para dejarlo pendiente):")
                .m_130940_(ChatFormatting.YELLOW));

        // "cancelar" in any case leaves the report pending, "skip" resolves it with an empty note,
        // and any other text is trimmed and stored as the note, with the clicker's profile name as
        // resolver. In every case the pending tab reopens at page 0.
        ChatInputManager.request(clicker, input -> {
            if (!input.equalsIgnoreCase("cancelar")) {
                String note = input.equalsIgnoreCase("skip") ? "" : input.trim();
                ReportManager.resolve(report.id(), clicker.m_36316_().getName(), note);
                clicker.m_213846_(Component.m_237113_("Reporte #" + report.id() + " marcado como resuelto.").m_130940_(ChatFormatting.GREEN));
            }
            PanelOpener.openReports(clicker, true, 0);
        });
    }

    /**
     * Slots 48 and 50 sit on either side of the page indicator in slot 49.
     */
    private void populateNavigation() {
        setButton(48, IconBuilder.of(Items.f_42737_).name("Volver al menu principal", ChatFormatting.GREEN).build(), (clicker, button) -> PanelOpener.openMainMenu(clicker));
        setButton(50, IconBuilder.of(Items.f_42127_).name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD).build(), (clicker, button) -> clicker.m_6915_());
    }

    /**
     * Each slot is row * 9 + col, so row 1 col 0 gives 9 and row 4 col 8 gives 44, which makes 36
     * slots in total.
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
