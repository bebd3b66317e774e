/*
 * Shows the scheduled macro tasks from ScheduledTaskManager.list() as buttons, one per task, and
 * cancels a task when its button is clicked. The constructor calls populate(), which builds the
 * whole screen from one snapshot of the list. Each cancel click checks the "adminpanel.macros"
 * permission through the local requirePermission, calls ScheduledTaskManager.unschedule with the
 * task's macro name, then calls refresh().
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.macros.ScheduledTaskManager;
import com.galdarel.util.PermissionUtil;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;

/**
 * Lists active scheduler tasks. Click → cancel.
 */
public class ScheduledTasksScreen extends AbstractPanelScreenHandler {

    /**
     * Twenty-one slots: read as rows of nine, these are columns 1 to 7 of rows 1 to 3. Tasks past
     * the 21st get no button, though the header count at slot 4 includes them.
     */
    private static final int[] ENTRY_SLOTS = {
            10, 11, 12, 13, 14, 15, 16,
            19, 20, 21, 22, 23, 24, 25,
            28, 29, 30, 31, 32, 33, 34
    };

    public ScheduledTasksScreen(int syncId, Inventory playerInventory, ServerPlayer player) {
        super(syncId, playerInventory, player);
        populate();
    }

    @Override
    protected void populate() {
        fillTopBottom();

        List<ScheduledTaskManager.Task> tasks = ScheduledTaskManager.list();
        setDecoration(4, IconBuilder.of(Items.f_42524_)
                .name("Tareas programadas: " + tasks.size(), ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Click en una para cancelarla.", ChatFormatting.GRAY)
                .build());

        if (tasks.isEmpty()) {
            setDecoration(22, IconBuilder.of(Items.f_42516_)
                    .name("No hay tareas programadas", ChatFormatting.GRAY, ChatFormatting.BOLD)
                    .build());
        } else {
            // Both bounds are needed: without the second one, a list longer than ENTRY_SLOTS would
            // index past the array.
            for (int i = 0; i < tasks.size() && i < ENTRY_SLOTS.length; i++) {
                ScheduledTaskManager.Task task = tasks.get(i);
                setButton(ENTRY_SLOTS[i], IconBuilder.of(Items.f_42350_)
                        .name(task.macro(), ChatFormatting.WHITE, ChatFormatting.BOLD)
                        .lore("Cada " + task.intervalSeconds() + "s", ChatFormatting.GRAY)
                        .lore("", ChatFormatting.GRAY)
                        .lore("Click para cancelar.", ChatFormatting.RED)
                        .build(), (clicker, button) -> {
                    // task is this iteration's captured entry, and unschedule goes by its macro
                    // name, so the click targets that name even if the list has changed since the
                    // panel was built. The confirmation goes out only when unschedule returns
                    // true, but refresh() runs either way.
                    if (!requirePermission(clicker)) return;
                    if (ScheduledTaskManager.unschedule(task.macro())) {
                        clicker.m_213846_(Component.m_237113_(
                                "Tarea '" + task.macro() + "' cancelada.")
                                .m_130940_(ChatFormatting.YELLOW));
                    }
                    refresh();
                });
            }
        }

        setButton(45, IconBuilder.of(Items.f_42412_)
                .name("Volver a Macros", ChatFormatting.GREEN).build(),
                (clicker, button) -> PanelOpener.openMacros(clicker));

        setButton(49, IconBuilder.of(Items.f_220211_)
                .name("Actualizar", ChatFormatting.GOLD)
                .build(), (clicker, button) -> refresh());

        setButton(53, IconBuilder.of(Items.f_42127_)
                .name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD)
                .build(), (clicker, button) -> clicker.m_6915_());
    }

    /**
     * One-argument overload for the single macros permission node. When the check fails, it passes
     * a red error text to clicker.m_213846_ and returns false so the caller stops.
     */
    private boolean requirePermission(ServerPlayer clicker) {
        if (!PermissionUtil.has(clicker, "adminpanel.macros")) {
            clicker.m_213846_(Component.m_237113_("No tienes permiso para esta accion.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }
        return true;
    }
}
