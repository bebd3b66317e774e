/*
 * Builds the world-backup panel: a title, two action buttons, up to 36 backup entries and
 * navigation, with each action calling BackupManager behind a permission check made at click time.
 * Every click handler ends with refresh(), so the screen is redrawn from fresh reads of
 * listBackups() and isBackupInProgress() instead of being edited in place. The constructor runs
 * populate() once after super; every later redraw goes through refresh().
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.backup.BackupManager;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Screen de backups: crear backup del mundo y administrar backups existentes. */
public class BackupScreenHandler extends AbstractPanelScreenHandler {

    /** Slots libres del área central (filas 1-4) donde se muestran las entradas de backup. */
    private static final int ENTRY_SLOTS_COUNT = 36;
    /**
     * Computed once when the class loads by buildEntrySlots: the 36 slot indices 9 through 44 in
     * row order, so backup i of the list lands in ENTRY_SLOTS[i].
     */
    private static final int[] ENTRY_SLOTS = buildEntrySlots();

    public BackupScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player) {
        super(syncId, playerInventory, player);
        populate();
    }

    @Override
    protected void populate() {
        fillTopBottom();

        // Both reads are snapshots taken on each populate. The create handler captures inProgress,
        // so a backup that finishes after the screen was drawn is only reflected after the next
        // refresh.
        List<BackupManager.BackupEntry> backups = BackupManager.listBackups();
        boolean inProgress = BackupManager.isBackupInProgress();

        // Título
        setDecoration(0, IconBuilder.of(Items.f_151058_)
                .name("Backups del Mundo", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Backups existentes: " + backups.size(), ChatFormatting.GRAY)
                .lore("", ChatFormatting.GRAY)
                .lore("Copia completa de level.dat,", ChatFormatting.DARK_GRAY)
                .lore("regiones y playerdata de todas", ChatFormatting.DARK_GRAY)
                .lore("las dimensiones.", ChatFormatting.DARK_GRAY)
                .build());

        // Acción principal: crear backup ahora
        setButton(4, IconBuilder.of(inProgress ? Items.f_42524_ : Items.f_42519_)
                .name(inProgress ? "Backup en curso..." : "Crear backup ahora",
                        inProgress ? ChatFormatting.YELLOW : ChatFormatting.GREEN, ChatFormatting.BOLD)
                .lore(inProgress
                        ? "Espera a que termine antes de iniciar otro."
                        : "Guarda el mundo y copia los archivos.", ChatFormatting.GRAY)
                .lore(inProgress ? "" : "No bloquea el servidor, pero puede", ChatFormatting.GRAY)
                .lore(inProgress ? "" : "tardar segun el tamaño del mundo.", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            // Permission is checked when the button is clicked, not when it is drawn, so a player
            // without the create node still sees the button but is stopped here.
            if (!requirePermission(clicker, "adminpanel.backup.create")) return;
            // Uses the snapshot from populate, so a second click while a backup runs is rejected
            // before BackupManager is called.
            if (inProgress) {
                clicker.m_213846_(Component.m_237113_("Ya hay un backup en curso.")
                        .m_130940_(ChatFormatting.RED));
                return;
            }
            // Only a true result produces the green text. On false this handler adds no text of
            // its own and just refreshes.
            boolean started = BackupManager.startBackup(clicker.m_20194_(), clicker);
            if (started) {
                clicker.m_213846_(Component.m_237113_("Backup iniciado. Se te avisara cuando termine.")
                        .m_130940_(ChatFormatting.GREEN));
            }
            // Redraws so the button switches to its in-progress icon and lore once the backup has
            // started.
            refresh();
        });

        // Acción: backup solo de los datos del panel (sin el mundo),
        // copiados a config/adminpanel/backups-data/.
        setButton(6, IconBuilder.of(Items.f_42614_)
                .name("Backup de datos del panel", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Copia solo la config y datos del", ChatFormatting.GRAY)
                .lore("panel (bans, warps, jail, notas...).", ChatFormatting.GRAY)
                .lore("Rapido, sin el mundo.", ChatFormatting.DARK_GRAY)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker, "adminpanel.backup.create")) return;
            // The boolean result alone decides the outcome text: true gives green, false gives
            // red. Both paths then refresh.
            if (BackupManager.backupPanelData(clicker)) {
                clicker.m_213846_(Component.m_237113_("Datos del panel copiados a config/adminpanel/backups-data/.")
                        .m_130940_(ChatFormatting.GREEN));
            } else {
                clicker.m_213846_(Component.m_237113_("No se pudo hacer el backup de datos del panel.")
                        .m_130940_(ChatFormatting.RED));
            }
            refresh();
        });

        // Lista de backups existentes (más recientes primero)
        populateEntries(backups);

        populateNavigation();
    }

    /**
     * Places one clickable icon per backup into ENTRY_SLOTS in list order, or a single placeholder
     * when the list is empty.
     */
    private void populateEntries(List<BackupManager.BackupEntry> backups) {
        if (backups.isEmpty()) {
            // Slot 22 is row 2, column 4, the middle of the entry area. The early return skips the
            // loop and the overflow marker.
            setDecoration(22, IconBuilder.of(Items.f_42127_)
                    .name("Sin backups todavia", ChatFormatting.GRAY)
                    .build());
            return;
        }

        // Caps the entries at the slot count. For example, 40 backups gives max 36, so only
        // indices 0 to 35 are drawn here.
        int max = Math.min(backups.size(), ENTRY_SLOTS.length);
        for (int i = 0; i < max; i++) {
            // Each lambda captures its own final entry, so every button deletes the backup whose
            // name it shows.
            final BackupManager.BackupEntry backup = backups.get(i);
            ItemStack icon = IconBuilder.of(Items.f_151058_)
                    .name(backup.name(), ChatFormatting.YELLOW, ChatFormatting.BOLD)
                    .lore("Fecha: " + backup.createdAtDisplay(), ChatFormatting.GRAY)
                    .lore("Tamaño: " + backup.sizeDisplay(), ChatFormatting.GRAY)
                    .lore("", ChatFormatting.GRAY)
                    .lore("Ruta: config/adminpanel/backups/" + backup.name(), ChatFormatting.DARK_GRAY)
                    .lore("", ChatFormatting.GRAY)
                    .lore("Click para eliminar este backup.", ChatFormatting.RED)
                    .build();
            setButton(ENTRY_SLOTS[i], icon, (clicker, button) -> {
                // Deleting needs its own permission node, separate from the one used for creating.
                if (!requirePermission(clicker, "adminpanel.backup.delete")) return;
                boolean deleted = BackupManager.deleteBackup(backup.name());
                if (deleted) {
                    clicker.m_213846_(Component.m_237113_("Backup eliminado: " + backup.name())
                            .m_130940_(ChatFormatting.GREEN));
                } else {
                    clicker.m_213846_(Component.m_237113_("No se pudo eliminar el backup.")
                            .m_130940_(ChatFormatting.RED));
                }
                refresh();
            });
        }

        // When backups outnumber slots, the last slot (44) is overwritten by a counter, leaving 35
        // real entries. With 40 backups the label reads "+5 backups mas" (40 - 36 + 1).
        if (backups.size() > ENTRY_SLOTS.length) {
            setDecoration(ENTRY_SLOTS[ENTRY_SLOTS.length - 1], IconBuilder.of(Items.f_151058_)
                    .name("+" + (backups.size() - ENTRY_SLOTS.length + 1) + " backups mas",
                            ChatFormatting.GRAY)
                    .lore("Solo se muestran los " + ENTRY_SLOTS.length + " mas recientes.",
                            ChatFormatting.DARK_GRAY)
                    .build());
        }
    }

    private void populateNavigation() {
        // Slot 48 opens the main menu through PanelOpener. Slot 50 calls m_6915_ on the clicker.
        setButton(48, IconBuilder.of(Items.f_42737_)
                .name("Volver al menu principal", ChatFormatting.GREEN).build(),
                (clicker, button) -> PanelOpener.openMainMenu(clicker));

        setButton(50, IconBuilder.of(Items.f_42127_)
                .name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD).build(),
                (clicker, button) -> clicker.m_6915_());
    }

    /** Slots del área central (filas 1-4, todas las columnas). */
    private static int[] buildEntrySlots() {
        // Slot index is row * 9 + col. Row 1, column 0 gives 9 and row 4, column 8 gives 44, for
        // 36 indices in total.
        List<Integer> slots = new ArrayList<>();
        for (int row = 1; row <= 4; row++) {
            for (int col = 0; col <= 8; col++) {
                slots.add(row * 9 + col);
            }
        }
        // Copies the boxed list into the int array kept in ENTRY_SLOTS.
        int[] result = new int[slots.size()];
        for (int i = 0; i < result.length; i++) result[i] = slots.get(i);
        return result;
    }
}
