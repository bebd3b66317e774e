/*
 * Shows ActionLogger entries from the last DAYS_WINDOW days as a paged, filterable list, 28 per
 * page in the middle area of rows 1 to 4. The filter and page are fields of the handler, and
 * populate rebuilds every slot from them. Paging and clearing the filter change the fields and
 * call refresh. A typed filter is collected through ChatInputManager and then applied by opening a
 * new handler with the new filter and page. The top row also links to the death, connection and
 * chat logs and offers a CSV export of the current filtered list.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.logging.ActionLogger;
import com.galdarel.util.ChatInputManager;

import java.io.IOException;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Audit log viewer: a paged list of the most recent administrative
 * actions recorded by {@link ActionLogger}.
 */
public class LogsScreenHandler extends AbstractPanelScreenHandler {

    /**
     * Equals ENTRY_SLOTS.length (4 rows x 7 columns = 28), so one page fills exactly those slots.
     */
    private static final int ENTRIES_PER_PAGE = 28;

    /**
     * Columns 1 to 7 of rows 1 to 4; columns 0 and 8 of those rows are left untouched.
     */
    private static final int[] ENTRY_SLOTS = buildEntrySlots();
    private static final int DAYS_WINDOW = 30;

    /**
     * Current search text; never null, and empty means no filtering.
     */
    private String filter;
    /**
     * Zero-based page index, at least 0 from the constructor and clamped to the last page on each
     * populate.
     */
    private int page;

    public LogsScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player) {
        // Default entry point: no filter, first page.
        this(syncId, playerInventory, player, "", 0);
    }

    public LogsScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player,
                              String initialFilter, int initialPage) {
        super(syncId, playerInventory, player);
        // A null filter becomes empty and a negative page becomes 0. A page past the end is
        // clamped later, in populateEntries, once the entry count is known.
        this.filter = initialFilter == null ? "" : initialFilter;
        this.page = Math.max(0, initialPage);
        populate();
    }

    @Override
    protected void populate() {
        // The filler goes into the top row (0-8) and bottom row (45-53) before the title and
        // controls, which reuse some of those slots.
        ItemStack filler = panelFiller();
        for (int i = 0; i < 9; i++) {
            setDecoration(i, filler);
            setDecoration(45 + i, filler);
        }

        setDecoration(4, IconBuilder.of(Items.f_42615_)
            .name("Auditoria", ChatFormatting.GOLD, ChatFormatting.BOLD)
            .lore("Ultimas acciones administrativas", ChatFormatting.GRAY)
            .lore("(ventana: " + DAYS_WINDOW + " dias).", ChatFormatting.GRAY)
            .build());

        // populateEntries clamps page before it draws the page buttons at 45, 49 and 53; the
        // navigation buttons at 48 and 50 use other slots.
        populateFilterControls();
        populateEntries();
        populateNavigation();
    }

    private void populateFilterControls() {
        ItemStack searchIcon = IconBuilder.of(Items.f_42614_)
            .name("Filtrar", ChatFormatting.YELLOW, ChatFormatting.BOLD)
            .lore(filter.isEmpty() ? "Sin filtro activo." : "Filtro actual: \"" + filter + "\"",
                ChatFormatting.GRAY)
            .lore("Coincide con nombre de staff,", ChatFormatting.DARK_GRAY)
            .lore("objetivo, modulo o accion.", ChatFormatting.DARK_GRAY)
            .lore("Click para escribir un filtro.", ChatFormatting.YELLOW)
            .lore("Click derecho para limpiar.", ChatFormatting.DARK_GRAY)
            .build();
        setButton(0, IconBuilder.of(Items.f_42678_)
                .name("Muertes recientes", ChatFormatting.RED, ChatFormatting.BOLD)
                .lore("Quien murio, donde y por que.", ChatFormatting.GRAY)
                .lore("Click para abrir.", ChatFormatting.YELLOW)
                .build(),
            (clicker, button) -> PanelOpener.openDeathLog(clicker));

        setButton(1, IconBuilder.of(Items.f_42342_)
                .name("Conexiones recientes", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Quien entro y salio, y cuando.", ChatFormatting.GRAY)
                .lore("Click para abrir.", ChatFormatting.YELLOW)
                .build(),
            (clicker, button) -> PanelOpener.openConnectionLog(clicker));

        setButton(3, IconBuilder.of(Items.f_42614_)
                .name("Chat reciente", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Ultimos mensajes del chat.", ChatFormatting.GRAY)
                .lore("Click para abrir.", ChatFormatting.YELLOW)
                .build(),
            (clicker, button) -> PanelOpener.openChatLog(clicker));

        // Right click (button 1) clears the filter and goes back to the first page in place; any
        // other click starts the chat prompt.
        setButton(2, searchIcon, (clicker, button) -> {
            if (button == 1) {
                filter = "";
                page = 0;
                refresh();
                return;
            }
            promptFilter(clicker);
        });

        // The export button captures this list, so it exports what matched when the panel was last
        // built, not a fresh read.
        List<ActionLogger.LogEntry> filtered = getFilteredEntries();
        setDecoration(6, IconBuilder.of(Items.f_42516_)
            .name("Resultados: " + filtered.size(), ChatFormatting.GOLD)
            .lore("Entradas que coinciden con el filtro", ChatFormatting.GRAY)
            .lore("en los ultimos " + DAYS_WINDOW + " dias.", ChatFormatting.GRAY)
            .build());

        setButton(8, IconBuilder.of(Items.f_42516_)
                .name("Exportar a CSV", ChatFormatting.GREEN, ChatFormatting.BOLD)
                .lore("Exporta las " + filtered.size() + " entradas", ChatFormatting.GRAY)
                .lore("filtradas actuales a un archivo CSV.", ChatFormatting.GRAY)
                .lore("", ChatFormatting.GRAY)
                .lore("Se guarda en el servidor, en:", ChatFormatting.DARK_GRAY)
                .lore("config/adminpanel/exports/", ChatFormatting.DARK_GRAY)
                .build(),
            (clicker, button) -> exportCsv(clicker, filtered));
    }

    /**
     * Writes the entries through ActionLogger.exportToCsv and tells the clicker the returned path.
     * An IOException becomes a red chat message with its text instead of propagating.
     */
    private void exportCsv(ServerPlayer clicker, List<ActionLogger.LogEntry> entries) {
        try {
            Path file = ActionLogger.exportToCsv(entries);
            clicker.m_213846_(Component.m_237113_("Exportadas " + entries.size()
                    + " entradas a: ").m_130940_(ChatFormatting.GREEN)
                .m_7220_(Component.m_237113_(file.toString())
                    .m_130940_(ChatFormatting.YELLOW)));
        } catch (IOException e) {
            clicker.m_213846_(Component.m_237113_("Error al exportar: "
                + e.getMessage()).m_130940_(ChatFormatting.RED));
        }
    }

    private void populateEntries() {
        List<ActionLogger.LogEntry> filtered = getFilteredEntries();
        // Example: 60 entries give ceil(60/28) = 3 pages, so a stored page of 5 is clamped to 2,
        // giving from = 56, to = 60 and four icons. With no entries there is still one page, so
        // page becomes 0 and from = to = 0.
        int totalPages = Math.max(1, (int) Math.ceil((double) filtered.size() / ENTRIES_PER_PAGE));
        page = Math.max(0, Math.min(page, totalPages - 1));

        int from = page * ENTRIES_PER_PAGE;
        int to = Math.min(from + ENTRIES_PER_PAGE, filtered.size());

        // Slot 22 is an entry slot; the placeholder appears only when no entry icon will be drawn.
        if (filtered.isEmpty()) {
            setDecoration(22, IconBuilder.of(Items.f_42127_)
                .name("Sin registros", ChatFormatting.GRAY)
                .lore("No hay entradas que coincidan", ChatFormatting.DARK_GRAY)
                .lore("con el filtro actual.", ChatFormatting.DARK_GRAY)
                .build());
        }

        for (int i = 0; i < ENTRY_SLOTS.length; i++) {
            int dataIndex = from + i;
            // Stops on the last, possibly partial, page once the data runs out.
            if (dataIndex >= to) break;
            ActionLogger.LogEntry entry = filtered.get(dataIndex);

            IconBuilder iconBuilder = IconBuilder.of(Items.f_42516_)
                .name(entry.date() + " " + entry.time(), ChatFormatting.GRAY)
                .lore("Modulo: " + entry.module(), ChatFormatting.GOLD)
                .lore("Accion: " + entry.action(), ChatFormatting.GOLD)
                .lore("Staff: " + entry.staffName(), ChatFormatting.YELLOW)
                .lore("Objetivo: " + entry.targetName(), ChatFormatting.YELLOW);
            // Detail is optional: null or empty adds no line.
            if (entry.detail() != null && !entry.detail().isEmpty()) {
                iconBuilder.lore("Detalle: " + entry.detail(), ChatFormatting.GRAY);
            }
            ItemStack icon = iconBuilder.build();

            // Entries are decorations rather than buttons, so clicking one has no action.
            setDecoration(ENTRY_SLOTS[i], icon);
        }

        // The previous and next buttons appear only when such a page exists. Each one changes page
        // and refreshes, and the next populate clamps it again.
        if (page > 0) {
            setButton(45, IconBuilder.of(Items.f_42412_).name("Pagina anterior", ChatFormatting.YELLOW).build(),
                (clicker, button) -> { page--; refresh(); });
        }
        setDecoration(49, IconBuilder.of(Items.f_42517_)
            .name("Pagina " + (page + 1) + " / " + totalPages, ChatFormatting.GRAY)
            .build());
        if (page < totalPages - 1) {
            setButton(53, IconBuilder.of(Items.f_42412_).name("Pagina siguiente", ChatFormatting.YELLOW).build(),
                (clicker, button) -> { page++; refresh(); });
        }
    }

    private void populateNavigation() {
        setButton(48, IconBuilder.of(Items.f_42737_).name("Volver al menu principal", ChatFormatting.GREEN).build(),
            (clicker, button) -> PanelOpener.openMainMenu(clicker));
        setButton(50, IconBuilder.of(Items.f_42127_)
                .name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD).build(),
            (clicker, button) -> clicker.m_6915_());
    }

    /**
     * Asks the clicker for filter text in chat. m_6915_ is called before the prompt is sent, and
     * the reply callback opens a new logs panel instead of reusing this handler.
     */
    private void promptFilter(ServerPlayer clicker) {
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
            .m_7220_(Component.m_237113_("Escribe el texto a buscar (jugador, modulo o accion), o \"cancelar\":")
                .m_130940_(ChatFormatting.YELLOW)));
        ChatInputManager.request(clicker, input -> {
            String newFilter;
            int newPage;
            // Typing cancelar in any letter case keeps this handler's filter and page. Any other
            // reply becomes the trimmed filter on page 0, so a reply of only spaces ends up as no
            // filter.
            if (input.equalsIgnoreCase("cancelar")) {
                newFilter = filter;
                newPage = page;
            } else {
                newFilter = input.trim();
                newPage = 0;
            }
            PanelOpener.openLogs(clicker, newFilter, newPage);
        });
    }

    /**
     * Matches a case-insensitive substring against staff, target, module, action and, when
     * present, detail; an empty filter returns readRecent's list as it is. Example: the filter Ban
     * keeps an entry whose action is ban or whose target name contains ban.
     */
    private List<ActionLogger.LogEntry> getFilteredEntries() {
        if (filter.isEmpty()) {
            return ActionLogger.readRecent(DAYS_WINDOW);
        }
        String needle = filter.toLowerCase();
        List<ActionLogger.LogEntry> result = new ArrayList<>();
        for (ActionLogger.LogEntry entry : ActionLogger.readRecent(DAYS_WINDOW)) {
            if (entry.staffName().toLowerCase().contains(needle)
                    || entry.targetName().toLowerCase().contains(needle)
                    || entry.module().toLowerCase().contains(needle)
                    || entry.action().toLowerCase().contains(needle)
                    || (entry.detail() != null && entry.detail().toLowerCase().contains(needle))) {
                result.add(entry);
            }
        }
        return result;
    }

    /**
     * Computes row * 9 + col for rows 1-4 and columns 1-7, so row 2, column 3 gives 21; the result
     * is 28 slots in row-major order.
     */
    private static int[] buildEntrySlots() {
        List<Integer> slots = new ArrayList<>();
        for (int row = 1; row <= 4; row++) {
            for (int col = 1; col <= 7; col++) {
                slots.add(row * 9 + col);
            }
        }
        return slots.stream().mapToInt(Integer::intValue).toArray();
    }
}
