/*
 * Builds a 54-slot teleport administration panel. Row 0 holds action buttons, rows 1 to 4 hold a
 * paged grid of saved warps, and row 5 holds paging and navigation. Each button checks its own
 * permission node when clicked, not when it is drawn. The text-input buttons close the panel,
 * register a callback with ChatInputManager and reopen the panel from that callback, except when a
 * coordinate teleport succeeds. The page field is the only state kept between rebuilds. The page
 * buttons change it before calling refresh, and populateWarpList clamps it to the current number
 * of warp pages.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.logging.ActionLogger;
import com.galdarel.modules.teleport.TeleportActions;
import com.galdarel.modules.teleport.TeleportHistoryManager;
import com.galdarel.modules.teleport.WarpManager;
import com.galdarel.util.ChatInputManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;

/**
 * Panel de control de teletransportes administrativos.
 *
 * Funciones disponibles desde esta GUI:
 *   1. TP a coordenadas: abre prompt de chat que pide "x y z".
 *   2. TP a dimension: Overworld / Nether / End (acceso rapido por iconos).
 *   3. Warps: lista paginada de warps guardados; click teletransporta, click
 *      derecho elimina el warp. Boton "Crear warp aqui" abre prompt para nombre.
 *   4. TP entre jugadores: boton que abre prompt con formato "jugadorA jugadorB".
 *   5. Reunir a todos: atajo a TeleportActions.gatherAll.
 *   6. Volver: vuelve a la ubicacion previa del admin via TeleportActions.back.
 */
public class TeleportScreenHandler extends AbstractPanelScreenHandler {

    /**
     * Must equal WARP_SLOTS.length, which is 4 rows times 7 columns. Both the page offset and the
     * per-page cut use this value, while the drawing loop walks WARP_SLOTS.
     */
    private static final int WARPS_PER_PAGE = 28; // 4 filas x 7 columnas
    private static final int[] WARP_SLOTS = buildWarpSlots();

    /**
     * Zero-based index of the warp page shown. It can drop below totalPages - 1 after deletions,
     * which is why populateWarpList clamps it on every rebuild.
     */
    private int page;

    public TeleportScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player) {
        this(syncId, playerInventory, player, 0);
    }

    public TeleportScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player, int initialPage) {
        super(syncId, playerInventory, player);
        // Negative requested pages become 0 here. Too-large pages are clamped later, once the warp
        // count is known.
        this.page = Math.max(0, initialPage);
        populate();
    }

    @Override
    protected void populate() {
        ItemStack filler = panelFiller();
        // Only the top row (0-8) and the bottom row (45-53) get filler. The middle slots are left
        // for warp buttons, and any slot without a warp stays empty.
        for (int i = 0; i < 9; i++) {
            setDecoration(i, filler);
            setDecoration(45 + i, filler);
        }

        setDecoration(4, IconBuilder.of(Items.f_42545_)
            .name("Teletransportes Administrativos", ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
            .lore("Warps guardados: " + WarpManager.list().size(), ChatFormatting.GRAY)
            .build());

        // The order matters: actions overwrite the row 0 filler, the warp list places its page
        // controls on slots 45, 49 and 53, and the navigation buttons then take slots 48 and 50.
        populateTopActions();
        populateWarpList();
        populateNavigation();
    }

    private void populateTopActions() {
        // Crear warp en la posicion actual del admin
        setButton(1, IconBuilder.of(Items.f_42790_)
            .name("Crear warp aqui", ChatFormatting.GREEN, ChatFormatting.BOLD)
            .lore("Guarda tu posicion actual", ChatFormatting.GRAY)
            .lore("como un nuevo warp con nombre.", ChatFormatting.GRAY)
            .lore("Click para escribir el nombre.", ChatFormatting.YELLOW)
            .build(), (clicker, btn) -> {
                // The permission is checked at click time, so every button is drawn for anyone who
                // can open the panel.
                if (!requirePermission(clicker, "adminpanel.teleport.warps")) return;
                promptCreateWarp(clicker);
            });

        // TP a coordenadas
        setButton(2, IconBuilder.of(Items.f_42522_)
            .name("TP a coordenadas", ChatFormatting.GOLD, ChatFormatting.BOLD)
            .lore("Teletransportate a coordenadas", ChatFormatting.GRAY)
            .lore("especificas en tu mundo actual.", ChatFormatting.GRAY)
            .lore("Click para escribir 'x y z'.", ChatFormatting.YELLOW)
            .build(), (clicker, btn) -> {
                if (!requirePermission(clicker, "adminpanel.teleport.coordinates")) return;
                promptCoordinates(clicker);
            });

        // TP entre jugadores (por nombre)
        setButton(3, IconBuilder.of(Items.f_42655_)
            .name("TP entre jugadores", ChatFormatting.GOLD, ChatFormatting.BOLD)
            .lore("Teletransporta a un jugador", ChatFormatting.GRAY)
            .lore("hacia otro jugador.", ChatFormatting.GRAY)
            .lore("Click para escribir 'origen destino'.", ChatFormatting.YELLOW)
            .build(), (clicker, btn) -> {
                if (!requirePermission(clicker, "adminpanel.teleport.players")) return;
                promptPlayerToPlayer(clicker);
            });

        // Reunir a todos los jugadores en la posicion del admin
        boolean hasHistory = TeleportHistoryManager.hasHistory(player);
        // hasHistory is read once per populate and only changes this button's lore. A click still
        // calls back, which reports when there is no history.
        setButton(7, IconBuilder.of(Items.f_42777_)
            .name("Reunir a todos", ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
            .lore("Teletransporta a todos los", ChatFormatting.GRAY)
            .lore("jugadores a tu posicion.", ChatFormatting.GRAY)
            .lore("Click para reunir.", ChatFormatting.YELLOW)
            .build(), (clicker, btn) -> {
                if (!requirePermission(clicker, "adminpanel.teleport.gather")) return;
                int n = TeleportActions.gatherAll(clicker);
                // n is the count returned by gatherAll, and it is echoed to the admin in green.
                clicker.m_213846_(Component.m_237113_("Reuniste a " + n + " jugador(es).").m_130940_(ChatFormatting.GREEN));
            });

        // Accesos rapidos a dimensiones
        setButton(0, IconBuilder.of(Items.f_42276_)
            .name("TP: Overworld", ChatFormatting.GREEN, ChatFormatting.BOLD)
            .lore("Al spawn del mundo normal.", ChatFormatting.GRAY)
            .build(), (clicker, btn) -> dimensionTp(clicker, Level.f_46428_, "Overworld"));
        setButton(6, IconBuilder.of(Items.f_42048_)
            .name("TP: Nether", ChatFormatting.RED, ChatFormatting.BOLD)
            .lore("Al spawn del Nether.", ChatFormatting.GRAY)
            .build(), (clicker, btn) -> dimensionTp(clicker, Level.f_46429_, "Nether"));
        setButton(8, IconBuilder.of(Items.f_42102_)
            .name("TP: End", ChatFormatting.YELLOW, ChatFormatting.BOLD)
            .lore("Al spawn del End.", ChatFormatting.GRAY)
            .build(), (clicker, btn) -> dimensionTp(clicker, Level.f_46430_, "End"));

        // Volver a la ubicacion previa del admin
        setButton(5, IconBuilder.of(Items.f_42584_)
            .name("Volver", ChatFormatting.GOLD, ChatFormatting.BOLD)
            .lore(hasHistory ? "Vuelve a tu ubicacion anterior"
                             : "No hay ubicaciones en tu historial.", ChatFormatting.GRAY)
            .lore(hasHistory ? "(antes del ultimo TP administrativo)."
                             : "", ChatFormatting.GRAY)
            .build(), (clicker, btn) -> {
                if (!requirePermission(clicker, "adminpanel.teleport.back")) return;
                boolean ok = TeleportActions.back(clicker);
                if (!ok) {
                    clicker.m_213846_(Component.m_237113_("No hay ninguna ubicacion en tu historial.")
                        .m_130940_(ChatFormatting.RED));
                    return;
                }
                // The panel closes only after a successful back teleport. On failure it stays open
                // with the red message.
                clicker.m_6915_();
            });
    }

    private void populateWarpList() {
        List<WarpManager.Warp> warps = WarpManager.list();
        // Clamped to at least 1, so an empty list still reads "Pagina 1 / 1". For example, 29
        // warps gives ceil(29/28.0) = 2 pages, where page 0 covers indices 0-27 and page 1 covers
        // only index 28.
        int totalPages = Math.max(1, (int) Math.ceil(warps.size() / (double) WARPS_PER_PAGE));
        // The stored page is clamped into [0, totalPages-1]. For example, if page 1 held a single
        // warp and it was deleted, the rebuild falls back to page 0.
        page = Math.max(0, Math.min(page, totalPages - 1));

        int from = page * WARPS_PER_PAGE;
        int to = Math.min(from + WARPS_PER_PAGE, warps.size());

        if (warps.isEmpty()) {
            // Slot 22 lies inside the warp grid (row 2, column 4), so this placeholder can only
            // appear when no warp icons are drawn.
            setDecoration(22, IconBuilder.of(Items.f_42127_)
                .name("Sin warps guardados", ChatFormatting.GRAY)
                .lore("Usa 'Crear warp aqui' para", ChatFormatting.DARK_GRAY)
                .lore("anadir el primero.", ChatFormatting.DARK_GRAY)
                .build());
        }

        for (int i = 0; i < WARP_SLOTS.length; i++) {
            int dataIndex = from + i;
            // Stops at the page's end index, so on a short last page the rest of the grid slots
            // are left empty.
            if (dataIndex >= to) break;
            WarpManager.Warp warp = warps.get(dataIndex);
            ItemStack icon = IconBuilder.of(Items.f_42790_)
                .name(warp.name(), ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Mundo: " + worldName(warp.world().m_135782_().m_135815_()), ChatFormatting.GRAY)
                .lore(String.format("Coordenadas: %.0f, %.0f, %.0f", warp.x(), warp.y(), warp.z()),
                    ChatFormatting.GRAY)
                .lore("", ChatFormatting.GRAY)
                .lore("Click: teletransportarte aqui.", ChatFormatting.YELLOW)
                .lore("Click derecho: eliminar warp.", ChatFormatting.RED)
                .build();
            // The lambda keeps this warp, so a later click acts on its name even if the list has
            // changed since the panel was drawn. A btn of 1 takes the delete branch, which the
            // lore labels as right click, and any other value teleports.
            setButton(WARP_SLOTS[i], icon, (clicker, btn) -> {
                if (btn == 1) {
                    if (!requirePermission(clicker, "adminpanel.teleport.warps")) return;
                    WarpManager.remove(warp.name());
                    clicker.m_213846_(Component.m_237113_("Warp '" + warp.name() + "' eliminado.")
                        .m_130940_(ChatFormatting.GRAY));
                    // The rebuild after removal clamps page again, so deleting the only warp on
                    // the last page moves the view back one page.
                    refresh();
                    return;
                }
                if (!requirePermission(clicker, "adminpanel.teleport.warps")) return;
                boolean ok = TeleportActions.teleportToWarp(clicker, warp.name());
                if (ok) clicker.m_6915_();
            });
        }

        // The previous and next buttons appear only when that page exists. Otherwise slots 45 and
        // 53 keep their filler.
        if (page > 0) {
            setButton(45, IconBuilder.of(Items.f_42412_).name("Pagina anterior", ChatFormatting.YELLOW).build(),
                (clicker, btn) -> { page--; refresh(); });
        }
        setDecoration(49, IconBuilder.of(Items.f_42516_)
            .name("Pagina " + (page + 1) + " / " + totalPages, ChatFormatting.GRAY)
            .build());
        if (page < totalPages - 1) {
            setButton(53, IconBuilder.of(Items.f_42412_).name("Pagina siguiente", ChatFormatting.YELLOW).build(),
                (clicker, btn) -> { page++; refresh(); });
        }
    }

    private void populateNavigation() {
        setButton(48, IconBuilder.of(Items.f_42737_)
            .name("Volver al menu principal", ChatFormatting.GREEN)
            .build(), (clicker, btn) -> PanelOpener.openMainMenu(clicker));

        setButton(50, IconBuilder.of(Items.f_42127_)
            .name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD)
            .build(), (clicker, btn) -> clicker.m_6915_());
    }

    private void promptCreateWarp(ServerPlayer clicker) {
        // The panel is closed before the chat prompt, and the callback opens the teleport panel
        // again.
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ")
            .m_130940_(ChatFormatting.GOLD)
            .m_7220_(Component.m_237113_("Escribe el nombre del nuevo warp (o \"cancelar\"):")
                .m_130940_(ChatFormatting.YELLOW)));
        ChatInputManager.request(clicker, input -> {
            // The input is compared to "cancelar" ignoring case but before trimming. Cancelling
            // skips straight to reopening.
            if (!input.equalsIgnoreCase("cancelar")) {
                String name = input.trim();
                if (name.isEmpty()) {
                    clicker.m_213846_(Component.m_237113_("Nombre invalido.").m_130940_(ChatFormatting.RED));
                } else {
                    boolean existed = WarpManager.exists(name);
                    // existed is read before set, so an existing name is overwritten and the
                    // message says "actualizado" instead of "creado".
                    WarpManager.set(name, clicker);
                    clicker.m_213846_(Component.m_237113_(existed
                        ? "Warp '" + name + "' actualizado."
                        : "Warp '" + name + "' creado.")
                        .m_130940_(ChatFormatting.GREEN));
                    ActionLogger.log(clicker, "teleport", "warp_set_" + name);
                }
            }
            // This prompt always reopens at page 0, while the coordinate and player prompts reopen
            // at the stored page.
            PanelOpener.openTeleport(clicker, 0);
        });
    }

    private void promptCoordinates(ServerPlayer clicker) {
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ")
            .m_130940_(ChatFormatting.GOLD)
            .m_7220_(Component.m_237113_("Escribe las coordenadas como 'x y z' (o \"cancelar\"):")
                .m_130940_(ChatFormatting.YELLOW)));
        ChatInputManager.request(clicker, input -> {
            if (!input.equalsIgnoreCase("cancelar")) {
                // The input is trimmed first so leading spaces don't produce an empty first token,
                // then split on any run of whitespace. For example, "100  64 -20" gives exactly 3
                // parts.
                String[] parts = input.trim().split("\\s+");
                if (parts.length != 3) {
                    clicker.m_213846_(Component.m_237113_("Formato invalido. Usa: x y z").m_130940_(ChatFormatting.RED));
                } else {
                    try {
                        double x = Double.parseDouble(parts[0]);
                        double y = Double.parseDouble(parts[1]);
                        double z = Double.parseDouble(parts[2]);
                        TeleportActions.teleportToCoordinates(clicker, x, y, z);
                        // Only a successful parse closes the screen and returns, skipping the
                        // reopen below. A bad count, a bad number or "cancelar" falls through and
                        // reopens the panel.
                        clicker.m_6915_();
                        return;
                    } catch (NumberFormatException e) {
                        clicker.m_213846_(Component.m_237113_("Coordenadas invalidas.").m_130940_(ChatFormatting.RED));
                    }
                }
            }
            // page is this handler's field, read when the callback runs, so the admin goes back to
            // the warp page they left.
            PanelOpener.openTeleport(clicker, page);
        });
    }

    private void promptPlayerToPlayer(ServerPlayer clicker) {
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ")
            .m_130940_(ChatFormatting.GOLD)
            .m_7220_(Component.m_237113_("Escribe 'jugadorOrigen jugadorDestino' (o \"cancelar\"):")
                .m_130940_(ChatFormatting.YELLOW)));
        ChatInputManager.request(clicker, input -> {
            if (!input.equalsIgnoreCase("cancelar")) {
                String[] parts = input.trim().split("\\s+");
                if (parts.length != 2) {
                    clicker.m_213846_(Component.m_237113_("Formato invalido. Usa: origen destino")
                        .m_130940_(ChatFormatting.RED));
                } else {
                    // Both names are looked up among the server's online players. A null result
                    // means that name didn't resolve, which triggers the "not connected" message.
                    ServerPlayer from = clicker.m_20194_().m_6846_().m_11255_(parts[0]);
                    ServerPlayer to = clicker.m_20194_().m_6846_().m_11255_(parts[1]);
                    if (from == null || to == null) {
                        clicker.m_213846_(Component.m_237113_("Uno o ambos jugadores no estan conectados.")
                            .m_130940_(ChatFormatting.RED));
                    } else if (from.m_20148_().equals(to.m_20148_())) {
                        clicker.m_213846_(Component.m_237113_("El origen y el destino no pueden ser el mismo jugador.")
                            .m_130940_(ChatFormatting.RED));
                    } else {
                        // After this call, the code falls through and reopens the panel whatever
                        // the teleport's outcome.
                        TeleportActions.teleportPlayerToPlayer(clicker, from, to);
                    }
                }
            }
            PanelOpener.openTeleport(clicker, page);
        });
    }

    private void dimensionTp(ServerPlayer clicker, ResourceKey<Level> key, String name) {
        // All three dimension buttons share this one permission node. The panel closes only when
        // teleportToDimension returns true.
        if (!requirePermission(clicker, "adminpanel.teleport.dimension")) return;
        if (TeleportActions.teleportToDimension(clicker, key, name)) clicker.m_6915_();
    }

    /** Slots de la grilla de warps: filas 1-4 (fila 0 reservada a acciones y fila 5 a navegacion). */
    private static int[] buildWarpSlots() {
        List<Integer> slots = new ArrayList<>();
        for (int row = 1; row <= 4; row++) {
            for (int col = 1; col <= 7; col++) {
                // The slot index is row*9+col, so row 1 col 1 is 10 and row 4 col 7 is 43. Columns
                // 0 and 8 of each row are left out of the grid.
                slots.add(row * 9 + col);
            }
        }
        return slots.stream().mapToInt(Integer::intValue).toArray();
    }
}
