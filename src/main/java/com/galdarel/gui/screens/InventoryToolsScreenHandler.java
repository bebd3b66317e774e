/*
 * Builds an admin panel for one target player, identified by UUID. From it you can save, list,
 * restore and delete snapshots of the target's main inventory or ender chest, copy either
 * container from another player, and empty either one. The constructor stores the target and calls
 * populate, which draws the header and then four sections in a fixed order. Action handlers check
 * a permission string and resolve the target again through resolvePlayer before acting, then call
 * refresh. The page field is the only mutable state; the snapshot list and its previous/next
 * buttons share it. Copy actions leave the screen, read a player name through ChatInputManager,
 * and come back through PanelOpener.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.inventory.InventoryActions;
import com.galdarel.modules.inventory.InventorySnapshotManager;
import com.galdarel.modules.logging.ActionLogger;
import com.galdarel.util.ChatInputManager;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Screen rectangular de herramientas de inventario sobre un jugador objetivo.
 *
 * Slots:
 * 4      - cabecera con el nombre del objetivo
 * 10-11  - guardar snapshot del inventario principal / ender chest
 * 18, 26 - pagina anterior / siguiente
 * 19..43 - lista de snapshots guardados
 * 45-47  - copiar inventario principal / ender chest / limpiar inventario
 * 49     - vaciar ender chest
 * 50, 53 - volver al jugador / cerrar
 *
 * El objetivo debe estar en linea para guardar, copiar, restaurar o limpiar.
 */
public class InventoryToolsScreenHandler extends AbstractPanelScreenHandler {

    // Slots donde se muestran los snapshots guardados (filas 2 a 4)
    private static final int[] SNAPSHOT_SLOTS = buildSnapshotSlots();
    /**
     * One page holds as many snapshots as there are list slots; buildSnapshotSlots yields 3 rows
     * of 7, so 21 per page.
     */
    private static final int SNAPSHOTS_PER_PAGE = SNAPSHOT_SLOTS.length;

    /**
     * The live player is found only by UUID, while the name feeds display text, the snapshot
     * listing and the restore log entry, so the name stays usable when the target is offline.
     */
    private final UUID targetUuid;
    private final String targetName;
    /**
     * Zero-based page of the snapshot list, changed only by the page buttons and clamped by
     * populateSnapshotList on every draw; if deletions shrink the list from 2 pages to 1, a page
     * of 1 is pulled back to 0.
     */
    private int page = 0;

    public InventoryToolsScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player,
                                       UUID targetUuid, String targetName) {
        super(syncId, playerInventory, player);
        this.targetUuid = targetUuid;
        this.targetName = targetName;
        // Both fields must be set before this call, because every section reads targetUuid and
        // targetName.
        populate();
    }

    @Override
    protected void populate() {
        fillTopBottom();
        // Resolved here only to pick the online/offline header text; each action handler resolves
        // again at click time, because the player may log off or on while the screen stays open.
        ServerPlayer target = resolvePlayer(targetUuid);

        // Cabecera
        setDecoration(4, IconBuilder.of(Items.f_42009_)
                .name("Inventarios de " + targetName, ChatFormatting.YELLOW, ChatFormatting.BOLD)
                .lore(target != null ? "Jugador conectado." : "Jugador desconectado.",
                        target != null ? ChatFormatting.GREEN : ChatFormatting.RED)
                .lore("Las acciones requieren que el", ChatFormatting.GRAY)
                .lore("jugador este conectado.", ChatFormatting.GRAY)
                .build());

        populateSaveButtons();
        populateSnapshotList();
        populateCopyAndClear();
        populateNavigation();
    }

    // ========== GUARDAR SNAPSHOTS ==========

    private void populateSaveButtons() {
        setButton(10, IconBuilder.of(Items.f_42519_)
                        .name("Guardar inventario", ChatFormatting.GREEN, ChatFormatting.BOLD)
                        .lore("Crea una copia del inventario", ChatFormatting.GRAY)
                        .lore("principal actual de " + targetName + ".", ChatFormatting.GRAY)
                        .build(),
                (clicker, button) -> {
                    // The permission check comes first; only after it passes is the target looked
                    // up again, since the reference taken in populate may belong to a player who
                    // has since left.
                    if (!requirePermission(clicker, "adminpanel.inventory.snapshot")) return;
                    ServerPlayer t = resolvePlayer(targetUuid);
                    if (t == null) {
                        notOnline(clicker, targetName);
                        return;
                    }
                    // save gets the clicker's m_20194_() result, the target and the snapshot type;
                    // a null Path is the failure signal that selects the red message below.
                    Path file = InventorySnapshotManager.save(clicker.m_20194_(), t,
                            InventorySnapshotManager.Type.MAIN);
                    if (file != null) {
                        clicker.m_213846_(Component.m_237113_("Snapshot de inventario guardado.")
                                .m_130940_(ChatFormatting.GREEN));
                    } else {
                        clicker.m_213846_(Component.m_237113_("No se pudo guardar el snapshot.")
                                .m_130940_(ChatFormatting.RED));
                    }
                    // refresh runs after success and failure alike, so a newly written snapshot
                    // appears in the list without reopening the panel.
                    refresh();
                });

        // Mirrors slot 10 with Type.ENDER_CHEST and the same snapshot permission.
        setButton(11, IconBuilder.of(Items.f_42108_)
                        .name("Guardar Ender Chest", ChatFormatting.GREEN, ChatFormatting.BOLD)
                        .lore("Crea una copia de la Ender Chest", ChatFormatting.GRAY)
                        .lore("actual de " + targetName + ".", ChatFormatting.GRAY)
                        .build(),
                (clicker, button) -> {
                    if (!requirePermission(clicker, "adminpanel.inventory.snapshot")) return;
                    ServerPlayer t = resolvePlayer(targetUuid);
                    if (t == null) {
                        notOnline(clicker, targetName);
                        return;
                    }
                    Path file = InventorySnapshotManager.save(clicker.m_20194_(), t,
                            InventorySnapshotManager.Type.ENDER_CHEST);
                    if (file != null) {
                        clicker.m_213846_(Component.m_237113_("Snapshot de Ender Chest guardado.")
                                .m_130940_(ChatFormatting.GREEN));
                    } else {
                        clicker.m_213846_(Component.m_237113_("No se pudo guardar el snapshot.")
                                .m_130940_(ChatFormatting.RED));
                    }
                    refresh();
                });
    }

    // ========== LISTA DE SNAPSHOTS ==========

    private void populateSnapshotList() {
        // The list is read from the manager by UUID and name on every populate, so the page bounds
        // below follow snapshots added or deleted since the last draw.
        List<InventorySnapshotManager.SnapshotInfo> snapshots = InventorySnapshotManager.list(targetUuid, targetName);
        // Ceiling division with a floor of one page: 0 snapshots give 1 page, 21 give 1, and 22
        // give 2.
        int totalPages = Math.max(1, (int) Math.ceil((double) snapshots.size() / SNAPSHOTS_PER_PAGE));
        // Clamps page into 0..totalPages-1 before it is used for slicing, so a stale page can
        // never index past the list.
        page = Math.max(0, Math.min(page, totalPages - 1));
        // Slice bounds for this page: with 30 snapshots on page 1, from is 21 and to is min(42,
        // 30) = 30, so nine entries are drawn.
        int from = page * SNAPSHOTS_PER_PAGE;
        int to = Math.min(from + SNAPSHOTS_PER_PAGE, snapshots.size());

        // The empty case returns before the page buttons are drawn; with zero snapshots totalPages
        // is 1 and page is 0, so neither button would appear anyway.
        if (snapshots.isEmpty()) {
            setDecoration(31, IconBuilder.of(Items.f_42127_)
                    .name("Sin snapshots guardados", ChatFormatting.GRAY)
                    .lore("Usa los botones de arriba para", ChatFormatting.DARK_GRAY)
                    .lore("crear el primer snapshot.", ChatFormatting.DARK_GRAY)
                    .build());
            return;
        }

        for (int i = 0; i < SNAPSHOT_SLOTS.length; i++) {
            int dataIndex = from + i;
            // Stops at the end of the slice, leaving the later list slots of a short last page
            // untouched.
            if (dataIndex >= to) break;
            InventorySnapshotManager.SnapshotInfo info = snapshots.get(dataIndex);
            // MAIN snapshots and all other types get different icons; any type other than MAIN
            // takes the second item.
            ItemStack icon = IconBuilder.of(info.type() == InventorySnapshotManager.Type.MAIN
                            ? Items.f_42009_ : Items.f_42108_)
                    .name(info.displayName(), ChatFormatting.GOLD)
                    .lore("Click: restaurar sobre " + targetName + ".", ChatFormatting.YELLOW)
                    .lore("Click derecho: eliminar snapshot.", ChatFormatting.RED)
                    .build();
            // The lambda captures this entry's info, so a click acts on the path listed when the
            // screen was drawn, even if the stored snapshots change before the click.
            setButton(SNAPSHOT_SLOTS[i], icon, (clicker, button) -> {
                // Button value 1 is handled as right click; every other value falls through to
                // restore.
                if (button == 1) {
                    // Click derecho: eliminar
                    if (!requirePermission(clicker, "adminpanel.inventory.snapshot")) return;
                    // Deleting needs only the snapshot permission and no online target, since it
                    // works on the stored path and never on the player.
                    InventorySnapshotManager.delete(info.path());
                    clicker.m_213846_(Component.m_237113_("Snapshot eliminado.").m_130940_(ChatFormatting.GRAY));
                    refresh();
                    return;
                }
                // Restore has its own permission and, unlike delete, needs the target online.
                if (!requirePermission(clicker, "adminpanel.inventory.restore")) return;
                ServerPlayer t = resolvePlayer(targetUuid);
                if (t == null) {
                    notOnline(clicker, targetName);
                    return;
                }
                // Only a successful restore notifies the target and is written through
                // ActionLogger; a failure is reported to the clicker alone.
                boolean ok = InventorySnapshotManager.restore(clicker.m_20194_(), t, info.path());
                if (ok) {
                    clicker.m_213846_(Component.m_237113_("Snapshot restaurado sobre " + targetName + ".")
                            .m_130940_(ChatFormatting.GREEN));
                    t.m_213846_(Component.m_237113_("Tu inventario ha sido restaurado por un administrador.")
                            .m_130940_(ChatFormatting.YELLOW));
                    ActionLogger.log(clicker, t.m_20148_(), targetName, "inventory", "restore_snapshot");
                } else {
                    clicker.m_213846_(Component.m_237113_("No se pudo restaurar el snapshot.")
                            .m_130940_(ChatFormatting.RED));
                }
                refresh();
            });
        }

        // Navegacion de pagina
        if (page > 0) {
            // The previous button is drawn only above page 0 and the next one only below the last
            // page, so these buttons cannot step page out of range; the clamp above covers changes
            // in the list itself.
            setButton(18, IconBuilder.of(Items.f_42412_).name("Pagina anterior", ChatFormatting.YELLOW).build(),
                    (clicker, button) -> {
                        // page is changed before refresh so the next draw uses the new slice.
                        page--;
                        refresh();
                    });
        }
        if (page < totalPages - 1) {
            setButton(26, IconBuilder.of(Items.f_42412_).name("Pagina siguiente", ChatFormatting.YELLOW).build(),
                    (clicker, button) -> {
                        page++;
                        refresh();
                    });
        }
    }

    // ========== COPIAR Y LIMPIAR ==========

    private void populateCopyAndClear() {
        // The copy buttons check only the permission here; the online checks on both players
        // happen after the name is typed, in promptCopy.
        setButton(45, IconBuilder.of(Items.f_42155_)
                        .name("Copiar inventario de otro jugador", ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .lore("Sobrescribe el inventario de " + targetName, ChatFormatting.GRAY)
                        .lore("con el de otro jugador conectado.", ChatFormatting.GRAY)
                        .lore("Click para escribir el nombre.", ChatFormatting.YELLOW)
                        .build(),
                (clicker, button) -> {
                    if (!requirePermission(clicker, "adminpanel.inventory.copy")) return;
                    promptCopy(clicker, InventorySnapshotManager.Type.MAIN);
                });

        setButton(46, IconBuilder.of(Items.f_42155_)
                        .name("Copiar Ender Chest de otro jugador", ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .lore("Sobrescribe la Ender Chest de " + targetName, ChatFormatting.GRAY)
                        .lore("con la de otro jugador conectado.", ChatFormatting.GRAY)
                        .lore("Click para escribir el nombre.", ChatFormatting.YELLOW)
                        .build(),
                (clicker, button) -> {
                    if (!requirePermission(clicker, "adminpanel.inventory.copy")) return;
                    promptCopy(clicker, InventorySnapshotManager.Type.ENDER_CHEST);
                });

        setButton(47, IconBuilder.of(Items.f_42448_)
                        .name("Vaciar inventario", ChatFormatting.RED, ChatFormatting.BOLD)
                        .lore("Elimina todo el contenido del", ChatFormatting.GRAY)
                        .lore("inventario principal de " + targetName + ".", ChatFormatting.GRAY)
                        .lore("Esta accion no se puede deshacer.", ChatFormatting.DARK_RED)
                        .build(),
                (clicker, button) -> {
                    if (!requirePermission(clicker, "adminpanel.inventory.clear")) return;
                    ServerPlayer t = resolvePlayer(targetUuid);
                    if (t == null) {
                        notOnline(clicker, targetName);
                        return;
                    }
                    // Clearing requires the target online, and the clicker is passed to
                    // InventoryActions along with the target.
                    InventoryActions.clearMainInventory(clicker, t);
                    refresh();
                });
    }

    /**
     * Reads a source player name from chat and copies the chosen container from that player onto
     * the target. In every outcome, cancel and errors included, it then opens the tools panel for
     * the same target again. Checks run in order: source found from the trimmed input, target
     * resolved again, then the two UUIDs compared.
     */
    private void promptCopy(ServerPlayer clicker, InventorySnapshotManager.Type type) {
        // m_6915_ is called on the clicker before prompting, the same call the close button makes.
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Escribe el nombre del jugador de origen (o \"cancelar\"):")
                        .m_130940_(ChatFormatting.YELLOW)));
        ChatInputManager.request(clicker, input -> {
            // The cancel word is compared case-insensitively on the raw input, while the player
            // lookup below uses the trimmed input.
            if (input.equalsIgnoreCase("cancelar")) {
                PanelOpener.openInventoryTools(clicker, targetUuid, targetName);
                return;
            }
            ServerPlayer source = clicker.m_20194_().m_6846_().m_11255_(input.trim());
            ServerPlayer destination = resolvePlayer(targetUuid);
            if (source == null) {
                clicker.m_213846_(Component.m_237113_("Jugador de origen no encontrado o desconectado.")
                        .m_130940_(ChatFormatting.RED));
            } else if (destination == null) {
                notOnline(clicker, targetName);
            } else if (source.m_20148_().equals(destination.m_20148_())) {
                clicker.m_213846_(Component.m_237113_("El origen y el destino no pueden ser el mismo jugador.")
                        .m_130940_(ChatFormatting.RED));
            } else {
                // The type chooses the copy routine; any type other than MAIN copies the ender
                // chest.
                if (type == InventorySnapshotManager.Type.MAIN) {
                    InventoryActions.copyMainInventory(clicker, source, destination);
                } else {
                    InventoryActions.copyEnderChest(clicker, source, destination);
                }
            }
            // Runs after every branch, including the error messages above, so the clicker always
            // lands back on the tools panel.
            PanelOpener.openInventoryTools(clicker, targetUuid, targetName);
        });
    }

    // ========== NAVEGACION ==========

    private void populateNavigation() {
        // Placed in this section at slot 49, the ender chest clear follows the same permission and
        // online checks as the main-inventory clear at slot 47.
        setButton(49, IconBuilder.of(Items.f_42545_)
                        .name("Vaciar Ender Chest", ChatFormatting.RED, ChatFormatting.BOLD)
                        .lore("Elimina todo el contenido de la", ChatFormatting.GRAY)
                        .lore("Ender Chest de " + targetName + ".", ChatFormatting.GRAY)
                        .lore("Esta accion no se puede deshacer.", ChatFormatting.DARK_RED)
                        .build(),
                (clicker, button) -> {
                    if (!requirePermission(clicker, "adminpanel.inventory.clear")) return;
                    ServerPlayer t = resolvePlayer(targetUuid);
                    if (t == null) {
                        notOnline(clicker, targetName);
                        return;
                    }
                    InventoryActions.clearEnderChest(clicker, t);
                    refresh();
                });

        setButton(50, IconBuilder.of(Items.f_42412_).name("Volver al jugador", ChatFormatting.GREEN).build(),
                (clicker, button) -> {
                    ServerPlayer t = resolvePlayer(targetUuid);
                    // Goes to the target's detail view when online; otherwise falls back to the
                    // player list, called with an empty string and 0.
                    if (t != null) {
                        PanelOpener.openPlayerDetail(clicker, t);
                    } else {
                        PanelOpener.openPlayerList(clicker, "", 0);
                    }
                });

        setButton(53, IconBuilder.of(Items.f_42127_).name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD).build(),
                (clicker, button) -> clicker.m_6915_());
    }

    /**
     * Computed once for the static field; columns 0 and 8 are skipped, so slots 18 and 26 stay
     * free for the page buttons.
     */
    private static int[] buildSnapshotSlots() {
        List<Integer> slots = new ArrayList<>();
        // Filas 2, 3 y 4 (slots 18-44 entre los huecos libres: 19-25, 28-34, 37-43)
        for (int row = 2; row <= 4; row++) {
            for (int col = 1; col <= 7; col++) {
                // Index in a 9-wide grid: row 3, col 4 gives 31, the same slot used for the
                // empty-list notice.
                slots.add(row * 9 + col);
            }
        }
        // Unboxed to int[] so SNAPSHOTS_PER_PAGE can be taken as its length.
        return slots.stream().mapToInt(Integer::intValue).toArray();
    }
}
