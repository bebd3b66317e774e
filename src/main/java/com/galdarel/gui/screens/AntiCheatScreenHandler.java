/*
 * Builds a paged log of the recent alerts from AntiCheatManager, narrowed by an optional check
 * type and a case-insensitive player-name substring. The constructor sets the page and filters and
 * then calls populate, which filters once and passes that list to the header, the entries and the
 * page buttons. The type-filter and page buttons change fields on this instance and call refresh.
 * The player-name filter is instead typed in chat, and a new handler is opened through PanelOpener
 * with the new values. Clicking an entry opens the player detail panel if that player is online.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.anticheat.AntiCheatManager;
import com.galdarel.modules.anticheat.CheatAlert;
import com.galdarel.util.ChatInputManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Log de alertas del anti-cheat heurístico, con filtros por tipo y por
 * jugador. Cada entrada abre el detalle del jugador.
 *
 * <p><b>Advertencia:</b> estas alertas son heurísticas y pueden contener
 * falsos positivos. Usar como orientación, no como prueba definitiva.
 */
public class AntiCheatScreenHandler extends AbstractPanelScreenHandler {

    /**
     * Alerts per page. It is smaller than the 36 slots in ENTRY_SLOTS, and because from/to use
     * this value, only the first 28 slots of rows 1–4 are ever filled.
     */
    private static final int ENTRIES_PER_PAGE = 28;
    /**
     * Computed once when the class loads, from rows 1–4 of a 9-column grid, giving slots 9 through
     * 44.
     */
    private static final int[] ENTRY_SLOTS = buildEntrySlots();

    private CheatAlert.CheckType typeFilter;      // null = todos
    private String playerFilter;                   // vacío = todos
    /**
     * Zero-based page index. It is clamped into the valid range in populateEntries each time
     * entries are drawn.
     */
    private int page;

    public AntiCheatScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player) {
        this(syncId, playerInventory, player, 0);
    }

    public AntiCheatScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player, int page) {
        // No type filter and an empty player filter together mean that every alert is shown.
        this(syncId, playerInventory, player, page, null, "");
    }

    public AntiCheatScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player,
                                  int page, CheatAlert.CheckType typeFilter, String playerFilter) {
        super(syncId, playerInventory, player);
        // Negative pages become 0 here. The upper bound is only known after filtering, so it is
        // applied in populateEntries.
        this.page = Math.max(0, page);
        this.typeFilter = typeFilter;
        // A null filter is stored as "", so the later isEmpty and toLowerCase calls need no null
        // checks.
        this.playerFilter = playerFilter == null ? "" : playerFilter;
        populate();
    }

    @Override
    protected void populate() {
        fillTopBottom();

        // The list is filtered once and shared, so the header count and the drawn entries always
        // agree.
        List<CheatAlert> filtered = getFilteredAlerts();

        setDecoration(0, IconBuilder.of(Items.f_151059_)
                .name("Anti-Cheat", ChatFormatting.DARK_RED, ChatFormatting.BOLD)
                .lore("Alertas totales: " + AntiCheatManager.getRecentAlerts().size(), ChatFormatting.GRAY)
                .lore("Coincidencias con filtro: " + filtered.size(), ChatFormatting.YELLOW)
                .lore("", ChatFormatting.GRAY)
                .lore("Deteccion heuristica server-side.", ChatFormatting.DARK_GRAY)
                .lore("Puede generar falsos positivos:", ChatFormatting.DARK_GRAY)
                .lore("usar como señal, no como prueba.", ChatFormatting.DARK_GRAY)
                .build());

        populateFilterControls();
        populateEntries(filtered);
        // This runs after populateEntries, whose page buttons at 45/49/53 sit between these slots.
        populateNavigation();
    }

    /**
     * Controles de filtrado arriba en el panel: tipo de chequeo y nombre
     * de jugador. Los botones permiten ciclar el filtro de tipo y pedir
     * input por chat para el nombre.
     */
    private void populateFilterControls() {
        setButton(3, IconBuilder.of(iconForFilter())
                        .name("Filtro de tipo: " + (typeFilter == null ? "Todos" : typeFilter.displayName()),
                                typeFilter == null ? ChatFormatting.GRAY : ChatFormatting.GOLD,
                                ChatFormatting.BOLD)
                        .lore("Click para ciclar entre tipos.", ChatFormatting.YELLOW)
                        .lore("Click derecho para quitar el filtro.", ChatFormatting.DARK_GRAY)
                        .build(),
                (clicker, button) -> {
                    // Button 1 is the right click, as the lore says: it clears the filter instead
                    // of advancing it.
                    if (button == 1) {
                        typeFilter = null;
                    } else {
                        typeFilter = nextType(typeFilter);
                    }
                    // The old page may not exist under the new filter, so the view starts again
                    // from the first page.
                    page = 0;
                    this.refresh();
                });

        setButton(5, IconBuilder.of(Items.f_42656_)
                        .name("Filtro de jugador", ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .lore(playerFilter.isEmpty() ? "Sin filtro activo." : "Filtro actual: \"" + playerFilter + "\"",
                                ChatFormatting.GRAY)
                        .lore("Click para escribir un nombre.", ChatFormatting.YELLOW)
                        .lore("Click derecho para limpiar.", ChatFormatting.DARK_GRAY)
                        .build(),
                (clicker, button) -> {
                    if (button == 1) {
                        playerFilter = "";
                        page = 0;
                        this.refresh();
                        return;
                    }
                    // A left click does not refresh here, because the panel is replaced once the
                    // chat input arrives.
                    promptPlayerFilter(clicker);
                });
    }

    private void promptPlayerFilter(ServerPlayer clicker) {
        // This is the same call the Close button makes, so the player can type in chat.
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ")
                .m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Escribe el nombre de jugador a filtrar (o \"cancelar\"):")
                        .m_130940_(ChatFormatting.YELLOW)));
        ChatInputManager.request(clicker, input -> {
            // "cancelar" in any case keeps the current filter. Otherwise the input is trimmed, and
            // a blank entry clears the filter, since "" means no filter.
            String newFilter = input.equalsIgnoreCase("cancelar") ? playerFilter : input.trim();
            // Opens a new handler at page 0 that carries the current type filter and the new name.
            // The fields of this instance are left unchanged.
            PanelOpener.openAntiCheat(clicker, 0, typeFilter, newFilter);
        });
    }

    /** Siguiente tipo del enum (rotando, con null = todos al final). */
    private static CheatAlert.CheckType nextType(CheatAlert.CheckType current) {
        CheatAlert.CheckType[] values = CheatAlert.CheckType.values();
        if (current == null) return values[0];
        int nextOrdinal = current.ordinal() + 1;
        return nextOrdinal >= values.length ? null : values[nextOrdinal];
    }

    private Item iconForFilter() {
        return typeFilter == null ? Items.f_42155_ : iconFor(typeFilter);
    }

    private List<CheatAlert> getFilteredAlerts() {
        List<CheatAlert> all = AntiCheatManager.getRecentAlerts();
        // With no filter, the manager's list is returned as it is. Otherwise a new list is built.
        if (typeFilter == null && playerFilter.isEmpty()) return all;

        List<CheatAlert> result = new ArrayList<>();
        // Both sides are lowercased with the default locale, so the match is a case-insensitive
        // substring: "ste" matches "Steve".
        String needle = playerFilter.toLowerCase();
        for (CheatAlert alert : all) {
            if (typeFilter != null && alert.type() != typeFilter) continue;
            if (!playerFilter.isEmpty() && !alert.playerName().toLowerCase().contains(needle)) continue;
            result.add(alert);
        }
        return result;
    }

    private void populateEntries(List<CheatAlert> alerts) {
        // 57 alerts give ceil(57/28) = 3 pages. 0 alerts still give 1 page, so the indicator reads
        // "Pagina 1 / 1".
        int totalPages = Math.max(1, (int) Math.ceil(alerts.size() / (double) ENTRIES_PER_PAGE));
        // Pulls the page back into range after the filtered count shrinks. For example, page 5
        // with 3 pages becomes page 2.
        page = Math.max(0, Math.min(page, totalPages - 1));

        // With 57 alerts on page 2, from is 56 and to is 57, so one entry is drawn.
        int from = page * ENTRIES_PER_PAGE;
        int to = Math.min(from + ENTRIES_PER_PAGE, alerts.size());

        if (alerts.isEmpty()) {
            // Slot 22 lies inside the entry area. It is only used when no entry occupies it.
            setDecoration(22, IconBuilder.of(Items.f_42127_)
                    .name("Sin alertas que coincidan", ChatFormatting.GRAY)
                    .build());
        }

        for (int i = 0; i < ENTRY_SLOTS.length; i++) {
            int dataIndex = from + i;
            // Stops at to, so at most ENTRIES_PER_PAGE slots are filled.
            if (dataIndex >= to) break;
            CheatAlert alert = alerts.get(dataIndex);

            ItemStack icon = IconBuilder.of(iconFor(alert.type()))
                    .name(alert.playerName(), ChatFormatting.RED, ChatFormatting.BOLD)
                    .lore("Tipo: " + alert.type().displayName(), ChatFormatting.GOLD)
                    .lore(alert.detail(), ChatFormatting.GRAY)
                    .lore("Hora: " + alert.timeDisplay(), ChatFormatting.DARK_GRAY)
                    .lore("", ChatFormatting.GRAY)
                    .lore("Click para ver/sancionar al jugador.", ChatFormatting.YELLOW)
                    .build();

            // Each handler captures its own alert and looks the player up by UUID at click time.
            // An offline player gets a chat message instead of the detail panel.
            setButton(ENTRY_SLOTS[i], icon, (clicker, button) -> {
                MinecraftServer server = clicker.m_20194_();
                ServerPlayer target = server.m_6846_().m_11259_(alert.uuid());
                if (target != null) {
                    PanelOpener.openPlayerDetail(clicker, target);
                } else {
                    clicker.m_213846_(Component.m_237113_(alert.playerName() + " ya no esta conectado.")
                            .m_130940_(ChatFormatting.RED));
                }
            });
        }


        // Previous appears only after the first page and Next only before the last. Both change
        // page and refresh, and the page is clamped again on the next draw.
        if (page > 0) {
            setButton(45, IconBuilder.of(Items.f_42412_)
                            .name("Pagina anterior", ChatFormatting.YELLOW)
                            .build(),
                    (clicker, button) -> { page--; this.refresh(); });
        }
        setDecoration(49, IconBuilder.of(Items.f_42516_)
                .name("Pagina " + (page + 1) + " / " + totalPages, ChatFormatting.GRAY)
                .build());
        if (page < totalPages - 1) {
            setButton(53, IconBuilder.of(Items.f_42412_)
                            .name("Pagina siguiente", ChatFormatting.YELLOW)
                            .build(),
                    (clicker, button) -> { page++; this.refresh(); });
        }
    }

    private Item iconFor(CheatAlert.CheckType type) {
        // The switch expression has no default, so every CheckType constant needs an arm here or
        // the code will not compile.
        return switch (type) {
            case SPEED -> Items.f_42501_;
            case FLY -> Items.f_42402_;
            case REACH -> Items.f_42398_;
            case ATTACK_RATE -> Items.f_42383_;
            case XRAY -> Items.f_42010_;
        };
    }

    private void populateNavigation() {
        setButton(48, IconBuilder.of(Items.f_42737_)
                        .name("Volver al menu principal", ChatFormatting.GREEN)
                        .build(),
                (clicker, button) -> PanelOpener.openMainMenu(clicker));

        setButton(50, IconBuilder.of(Items.f_42127_)
                        .name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD)
                        .build(),
                (clicker, button) -> clicker.m_6915_());
    }

    /**
     * Each slot is row*9+col. Row 1, column 0 gives 9, and row 4, column 8 gives 44.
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
