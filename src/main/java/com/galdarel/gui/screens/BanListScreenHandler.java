/*
 * Shows the bans from BanManager.listActive() one page at a time, 28 per page, and makes each
 * entry a button that runs SanctionActions.unban for that player after a permission check. The
 * page field is the only state kept between redraws. The page buttons change it and call
 * refresh(), and populateEntries clamps it against the current ban count on every pass, so an
 * unban that empties the last page falls back to the previous one.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.sanctions.BanManager;
import com.galdarel.modules.sanctions.SanctionActions;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Screen con la lista paginada de jugadores baneados y acción de quitar baneo por click. */
public class BanListScreenHandler extends AbstractPanelScreenHandler {

    /** Entradas por página (filas centrales 1-4, columnas 1-7 del marco). */
    private static final int ENTRIES_PER_PAGE = 28;
    /**
     * 28 slot indices, columns 1 to 7 of rows 1 to 4 (10-16, 19-25, 28-34, 37-43), which matches
     * ENTRIES_PER_PAGE.
     */
    private static final int[] ENTRY_SLOTS = buildEntrySlots();

    /**
     * Zero-based. The page buttons change it, and populateEntries clamps it before use.
     */
    private int page;

    public BanListScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player) {
        this(syncId, playerInventory, player, 0);
    }

    public BanListScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player, int page) {
        super(syncId, playerInventory, player);
        // A negative start page becomes 0. The upper bound is applied later, once the ban list has
        // been read.
        this.page = Math.max(0, page);
        populate();
    }

    @Override
    protected void populate() {
        ItemStack filler = panelFiller();
        // Fills slots 0-8 and 45-53 with filler first. Later calls on slots 4, 45, 48, 49, 50 and
        // 53 then replace those filler items.
        for (int i = 0; i < 9; i++) {
            setDecoration(i, filler);
            setDecoration(45 + i, filler);
        }

        List<BanManager.BanEntry> bans = BanManager.listActive();

        // Título (slot 4)
        setDecoration(4, IconBuilder.of(Items.f_41829_)
                .name("Banlist", ChatFormatting.DARK_RED, ChatFormatting.BOLD)
                .lore("Jugadores baneados: " + bans.size(), ChatFormatting.GRAY)
                .lore("Click en un jugador para quitar su ban.", ChatFormatting.YELLOW)
                .build());

        populateEntries(bans);
        populateNavigation();
    }

    private void populateEntries(List<BanManager.BanEntry> bans) {
        // Always at least one page, even with no bans. For example, 30 bans gives ceil(30/28) = 2
        // pages and 28 bans gives 1.
        int totalPages = Math.max(1, (int) Math.ceil(bans.size() / (double) ENTRIES_PER_PAGE));
        // Clamps a stale page into range. For example, page 5 with 2 pages becomes 1, and any page
        // becomes 0 when the list is empty.
        page = Math.max(0, Math.min(page, totalPages - 1));

        // With page 1 and 30 bans, from is 28 and to is 30, so two entries fill slots 10 and 11.
        int from = page * ENTRIES_PER_PAGE;
        int to = Math.min(from + ENTRIES_PER_PAGE, bans.size());

        // Does not return. With an empty list, from and to are both 0, so the loop below draws
        // nothing.
        if (bans.isEmpty()) {
            setDecoration(22, IconBuilder.of(Items.f_42127_)
                    .name("No hay jugadores baneados", ChatFormatting.GRAY)
                    .build());
        }

        for (int i = 0; i < ENTRY_SLOTS.length; i++) {
            int dataIndex = from + i;
            // Stops on a short last page, leaving the remaining entry slots without buttons from
            // this loop.
            if (dataIndex >= to) break;
            final BanManager.BanEntry ban = bans.get(dataIndex);
            ItemStack icon = IconBuilder.of(Items.f_42680_)
                    .name(ban.playerName(), ChatFormatting.RED, ChatFormatting.BOLD)
                    .lore("Motivo: " + ban.reason(), ChatFormatting.GRAY)
                    .lore("Banneado por: " + ban.staffName(), ChatFormatting.GRAY)
                    .lore("Fecha: " + ban.bannedAtDisplay(), ChatFormatting.GRAY)
                    .lore("Duracion: " + ban.remainingDisplay(),
                            ban.isPermanent() ? ChatFormatting.DARK_RED : ChatFormatting.YELLOW)
                    .lore("Expira: " + ban.expiresDisplay(), ChatFormatting.GRAY)
                    .lore("", ChatFormatting.GRAY)
                    .lore("Click para quitar el ban (unban).", ChatFormatting.GREEN)
                    .build();
            setButton(ENTRY_SLOTS[i], icon, (clicker, button) -> {
                if (!requirePermission(clicker, "adminpanel.sanctions.unban")) return;
                // The unban is keyed by the captured uuid and name. The refresh that follows
                // re-reads the list, so the entry disappears once it is no longer active.
                SanctionActions.unban(clicker, ban.uuid(), ban.playerName());
                refresh();
            });
        }

        // Navegación de páginas
        if (page > 0) {
            setButton(45, IconBuilder.of(Items.f_42412_)
                    .name("Pagina anterior", ChatFormatting.YELLOW).build(), (clicker, button) -> {
                page--;
                refresh();
            });
        }
        // The label is shown 1-based, for example "Pagina 2 / 2" when page is 1. Slot 45 gets a
        // button only when page > 0, and slot 53 only before the last page; otherwise they keep
        // the filler.
        setDecoration(49, IconBuilder.of(Items.f_42516_)
                .name("Pagina " + (page + 1) + " / " + totalPages, ChatFormatting.GRAY).build());
        if (page < totalPages - 1) {
            setButton(53, IconBuilder.of(Items.f_42412_)
                    .name("Pagina siguiente", ChatFormatting.YELLOW).build(), (clicker, button) -> {
                page++;
                refresh();
            });
        }
    }

    private void populateNavigation() {
        setButton(48, IconBuilder.of(Items.f_42737_)
                .name("Volver al menu principal", ChatFormatting.GREEN).build(),
                (clicker, button) -> PanelOpener.openMainMenu(clicker));

        setButton(50, IconBuilder.of(Items.f_42127_)
                .name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD).build(),
                (clicker, button) -> clicker.m_6915_());
    }

    /** Slots libres del área central (filas 1-4, columnas 1-7). */
    private static int[] buildEntrySlots() {
        List<Integer> slots = new ArrayList<>();
        for (int row = 1; row <= 4; row++) {
            for (int col = 1; col <= 7; col++) {
                slots.add(row * 9 + col);
            }
        }
        int[] result = new int[slots.size()];
        for (int i = 0; i < result.length; i++) result[i] = slots.get(i);
        return result;
    }
}
