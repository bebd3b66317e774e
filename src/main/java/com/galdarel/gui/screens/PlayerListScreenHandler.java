/*
 * Shows all online players as head icons, sorted by lowercase name, filtered by a case-insensitive
 * substring, and split into pages of 28. The mutable filter and page fields are the only state:
 * the clear-filter and page buttons change them and then call refresh(). A text search instead
 * calls m_6915_ on the clicker, waits for a chat reply through ChatInputManager, and builds a
 * fresh list with PanelOpener.openPlayerList. populate() clamps the page on each rebuild, so the
 * page stays in range when players leave or the filter narrows the list.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.players.FreezeManager;
import com.galdarel.modules.players.PlaytimeManager;
import com.galdarel.util.ChatInputManager;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Paginated list of online players. Includes a search field (chat prompt) to
 * filter by name and per-player icons that show world, health, gamemode, ping,
 * playtime and a freeze indicator. Clicking a player opens the detail panel.
 *
 * Clearing the filter and changing pages update this menu in place; a new
 * search reopens the list through {@link PanelOpener}.
 */
public class PlayerListScreenHandler extends AbstractPanelScreenHandler {

    /**
     * Must match the length of PLAYER_SLOTS: 4 rows × 7 columns = 28.
     */
    private static final int PLAYERS_PER_PAGE = 28;
    private static final int[] PLAYER_SLOTS = buildPlayerSlots();

    private String filter = "";
    private int page = 0;

    public PlayerListScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player) {
        this(syncId, playerInventory, player, "", 0);
    }

    public PlayerListScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player,
                                   String initialFilter, int initialPage) {
        super(syncId, playerInventory, player);
        // A null filter is treated as empty and a negative page becomes 0. A page that is too high
        // is clamped later in populate, once the number of players is known.
        this.filter = initialFilter == null ? "" : initialFilter;
        this.page = Math.max(0, initialPage);
        populate();
    }

    @Override
    protected void populate() {
        // Chrome
        ItemStack filler = panelFiller();
        // Fills the top row (slots 0 to 8) and the bottom row (45 to 53) with filler first. The
        // header, search and navigation entries are placed on some of these slots afterwards.
        for (int i = 0; i < 9; i++) { setDecoration(i, filler); setDecoration(45 + i, filler); }
        // The header count uses the unfiltered list, so it shows every online player whatever the
        // filter.
        setDecoration(4, IconBuilder.of(Items.f_42680_)
                .name("Gestion de Jugadores", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Total conectados: " + getAllPlayers().size(), ChatFormatting.GRAY)
                .build());

        // Search button
        ItemStack searchIcon = IconBuilder.of(Items.f_42614_)
                .name("Buscar jugador", ChatFormatting.YELLOW, ChatFormatting.BOLD)
                .lore(filter.isEmpty() ? "Sin filtro activo." : "Filtro actual: \"" + filter + "\"", ChatFormatting.GRAY)
                .lore("Click para escribir un nombre.", ChatFormatting.DARK_GRAY)
                .lore("Click derecho para limpiar filtro.", ChatFormatting.DARK_GRAY)
                .build();
        setButton(2, searchIcon, (clicker, button) -> {
            // A right click (button 1) clears the filter and goes back to page 0 without leaving
            // the menu. Any other click starts the chat prompt.
            if (button == 1) {
                filter = "";
                page = 0;
                refresh();
            } else {
                promptSearch(clicker);
            }
        });

        // Filtered + paginated list of online players.
        List<ServerPlayer> filtered = getFilteredPlayers();
        // The page count never drops below 1, so an empty result still shows "Pagina 1 / 1". For
        // example, 29 players give ceil(29/28) = 2 pages, and 0 players give 1.
        int totalPages = Math.max(1, (int) Math.ceil(filtered.size() / (double) PLAYERS_PER_PAGE));
        // Clamps a page left out of range by a shrinking list. For example, page 3 with only 2
        // pages becomes 1.
        page = Math.max(0, Math.min(page, totalPages - 1));

        int from = page * PLAYERS_PER_PAGE;
        // For example, page 1 with 29 matches gives from = 28 and to = 29, so one icon is drawn,
        // in slot 10.
        int to = Math.min(from + PLAYERS_PER_PAGE, filtered.size());
        for (int i = 0; i < PLAYER_SLOTS.length; i++) {
            int dataIndex = from + i;
            if (dataIndex >= to) break;
            ServerPlayer target = filtered.get(dataIndex);
            // The lambda captures this ServerPlayer instance as it was when the page was built,
            // not its UUID.
            setButton(PLAYER_SLOTS[i], buildPlayerIcon(target),
                    (clicker, button) -> PanelOpener.openPlayerDetail(clicker, target));
        }

        // Slot 22 lies inside the player grid and is free only when there are no matches.
        if (filtered.isEmpty()) {
            setDecoration(22, IconBuilder.of(Items.f_42127_)
                    .name("Sin resultados", ChatFormatting.RED)
                    .lore("No hay jugadores que coincidan", ChatFormatting.GRAY)
                    .lore("con el filtro \"" + filter + "\".", ChatFormatting.GRAY)
                    .build());
        }

        // Pagination controls.
        // The previous-page button appears only after the first page. On the first page, slot 45
        // keeps the filler.
        if (page > 0) {
            setButton(45, IconBuilder.of(Items.f_42412_).name("Pagina anterior", ChatFormatting.YELLOW).build(),
                    (clicker, button) -> { page--; refresh(); });
        }
        setDecoration(49, IconBuilder.of(Items.f_42516_)
                .name("Pagina " + (page + 1) + " / " + totalPages, ChatFormatting.GRAY)
                .build());
        // Likewise, the next-page button appears only when a later page exists.
        if (page < totalPages - 1) {
            setButton(53, IconBuilder.of(Items.f_42412_).name("Pagina siguiente", ChatFormatting.YELLOW).build(),
                    (clicker, button) -> { page++; refresh(); });
        }

        setButton(48, IconBuilder.of(Items.f_42737_).name("Volver al menu principal", ChatFormatting.GREEN).build(),
                (clicker, button) -> PanelOpener.openMainMenu(clicker));
        setButton(50, IconBuilder.of(Items.f_42127_).name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD).build(),
                (clicker, button) -> clicker.m_6915_());
    }

    /**
     * Health values are cast to int, which truncates them. For example, 19.5 / 20.0 is shown as
     * "19 / 20".
     */
    private ItemStack buildPlayerIcon(ServerPlayer target) {
        IconBuilder builder = IconBuilder.playerHead(target.m_36316_())
                .name(target.m_36316_().getName(), ChatFormatting.WHITE, ChatFormatting.BOLD)
                .lore("Mundo: " + worldName(target), ChatFormatting.GRAY)
                .lore("Vida: " + (int) target.m_21223_() + " / " + (int) target.m_21233_(), ChatFormatting.GRAY)
                .lore("Gamemode: " + target.f_8941_.m_9290_().m_46405_(), ChatFormatting.GRAY)
                .lore("Ping: " + target.f_8943_ + " ms", pingColor(target.f_8943_))
                .lore("Sesion: " + PlaytimeManager.sessionDisplay(target.m_20148_()), ChatFormatting.GRAY)
                .lore("Total jugado: " + PlaytimeManager.totalDisplay(target.m_20148_()), ChatFormatting.DARK_GRAY);
        // The freeze lines are added only when FreezeManager reports the player's UUID as frozen.
        if (FreezeManager.isFrozen(target.m_20148_())) {
            builder.lore("", ChatFormatting.GRAY).lore("CONGELADO", ChatFormatting.BLUE, ChatFormatting.BOLD);
        }
        builder.lore("", ChatFormatting.GRAY).lore("Click para ver detalles", ChatFormatting.YELLOW);
        return builder.build();
    }

    /**
     * Negative pings are gray, 0 to 99 green, 100 to 249 yellow, and 250 or more red. For example,
     * a ping of 150 is yellow.
     */
    private static ChatFormatting pingColor(int ping) {
        if (ping < 0) return ChatFormatting.GRAY;
        if (ping < 100) return ChatFormatting.GREEN;
        if (ping < 250) return ChatFormatting.YELLOW;
        return ChatFormatting.RED;
    }

    // ------------------------------------------------------------------
    // Search via chat input
    // ------------------------------------------------------------------

    private void promptSearch(ServerPlayer clicker) {
        // The menu's own m_6915_ call is made on the clicker before the prompt is sent. The list
        // comes back only through openPlayerList in the callback.
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Escribe el nombre (o parte del nombre) a buscar. Escribe \"cancelar\" para cancelar.")
                        .m_130940_(ChatFormatting.YELLOW)));
        ChatInputManager.request(clicker, input -> {
            String newFilter;
            int newPage;
            // The cancel word is checked before trimming, so " cancelar" with a leading space
            // becomes the filter "cancelar". On cancel, the filter and page stored in this handler
            // are passed on unchanged.
            if (input.equalsIgnoreCase("cancelar")) {
                newFilter = filter;
                newPage = page;
            } else {
                // The trimmed input is used, so a reply of only spaces gives an empty filter,
                // which means no filter. A new search always starts again at page 0.
                newFilter = input.trim();
                newPage = 0;
            }
            PanelOpener.openPlayerList(clicker, newFilter, newPage);
        });
    }

    // ------------------------------------------------------------------
    // Data helpers
    // ------------------------------------------------------------------

    private List<ServerPlayer> getFilteredPlayers() {
        List<ServerPlayer> all = getAllPlayers();
        // An empty filter returns the full sorted list without copying it again.
        if (filter.isEmpty()) return all;
        String needle = filter.toLowerCase();
        List<ServerPlayer> result = new ArrayList<>();
        for (ServerPlayer p : all) {
            // Both sides are lowercased, so "ste" matches "Steve" as well as "STEVE".
            if (p.m_36316_().getName().toLowerCase().contains(needle)) result.add(p);
        }
        return result;
    }

    private List<ServerPlayer> getAllPlayers() {
        // Copies the server's player list into a new ArrayList, so the sort below changes only the
        // copy.
        List<ServerPlayer> all = new ArrayList<>(player.m_20194_().m_6846_().m_11314_());
        // Sorting by lowercase name keeps the order the same between rebuilds, so a given page
        // holds the same players while the set of online players does not change.
        all.sort(Comparator.comparing(p -> p.m_36316_().getName().toLowerCase()));
        return all;
    }

    private static int[] buildPlayerSlots() {
        List<Integer> slots = new ArrayList<>();
        for (int row = 1; row <= 4; row++) {
            for (int col = 1; col <= 7; col++) {
                // Gives slots 10 to 16, 19 to 25, 28 to 34 and 37 to 43, leaving column 0, column
                // 8 and the top and bottom rows for the chrome.
                slots.add(row * 9 + col);
            }
        }
        return slots.stream().mapToInt(Integer::intValue).toArray();
    }
}
