/*
 * Static staff actions that overwrite or empty one player's main inventory container (m_150109_)
 * or Ender Chest container (m_36327_). Each action then sends a gold-prefixed chat notice to the
 * acting staff player and writes an ActionLogger entry keyed on the affected player. The two copy
 * actions share copyInventory, which works slot by slot on two Container objects. The two clear
 * actions call m_6211_ and then m_6596_ on the target's container directly, and also message the
 * target in red. Every public method runs in the same order: change the container, notify, then
 * log.
 */
package com.galdarel.modules.inventory;

import com.galdarel.modules.logging.ActionLogger;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

/**
 * Acciones de inventario / Ender Chest que operan directamente sobre otro
 * jugador (copiar, vaciar). Todas dejan log en {@link ActionLogger} y aviso.
 */
public final class InventoryActions {
    private InventoryActions() {}

    /** Copia el inventario principal de source a destination. */
    public static void copyMainInventory(ServerPlayer staff, ServerPlayer source, ServerPlayer destination) {
        copyInventory(source.m_150109_(), destination.m_150109_());
        notify(staff, "Copiaste el inventario de " + source.m_36316_().getName() + " a "
                + destination.m_36316_().getName() + ".");
        // The log entry is keyed on the destination player; the source name only appears inside
        // the action string, e.g. copying from Steve logs copy_inventory_from_Steve.
        ActionLogger.log(staff, destination.m_20148_(), destination.m_36316_().getName(),
                "inventory", "copy_inventory_from_" + source.m_36316_().getName());
    }

    /** Copia la Ender Chest de source a destination. */
    public static void copyEnderChest(ServerPlayer staff, ServerPlayer source, ServerPlayer destination) {
        copyInventory(source.m_36327_(), destination.m_36327_());
        notify(staff, "Copiaste la Ender Chest de " + source.m_36316_().getName() + " a "
                + destination.m_36316_().getName() + ".");
        ActionLogger.log(staff, destination.m_20148_(), destination.m_36316_().getName(),
                "inventory", "copy_enderchest_from_" + source.m_36316_().getName());
    }

    /** Vacía el inventario principal de un jugador. */
    public static void clearMainInventory(ServerPlayer staff, ServerPlayer target) {
        // The container's m_6211_ runs before its m_6596_, the same order copyInventory uses
        // around its loop.
        target.m_150109_().m_6211_();
        target.m_150109_().m_6596_();
        // Only the clear actions message the affected player; the copy actions tell only the staff
        // player.
        target.m_213846_(Component.m_237113_("Tu inventario ha sido vaciado por un administrador.")
                .m_130940_(ChatFormatting.RED));
        notify(staff, "Vaciaste el inventario de " + target.m_36316_().getName() + ".");
        ActionLogger.log(staff, target.m_20148_(), target.m_36316_().getName(), "inventory",
                "clear_inventory");
    }

    /** Vacía la Ender Chest de un jugador. */
    public static void clearEnderChest(ServerPlayer staff, ServerPlayer target) {
        target.m_36327_().m_6211_();
        target.m_36327_().m_6596_();
        target.m_213846_(Component.m_237113_("Tu Ender Chest ha sido vaciada por un administrador.")
                .m_130940_(ChatFormatting.RED));
        notify(staff, "Vaciaste la Ender Chest de " + target.m_36316_().getName() + ".");
        ActionLogger.log(staff, target.m_20148_(), target.m_36316_().getName(), "inventory",
                "clear_enderchest");
    }

    /**
     * Calls m_6211_ on the destination, then walks only the first min(source size, destination
     * size) slots. Destination slots past that bound are never written by the loop; e.g. sizes 41
     * and 27 copy slots 0 to 26 only.
     */
    private static void copyInventory(Container source, Container destination) {
        destination.m_6211_();
        int size = Math.min(source.m_6643_(), destination.m_6643_());
        for (int i = 0; i < size; i++) {
            ItemStack stack = source.m_8020_(i);
            // A non-empty stack goes in as the result of its m_41777_, so the destination does not
            // receive the source's own ItemStack object; an empty one goes in as the shared
            // ItemStack.f_41583_.
            destination.m_6836_(i, stack.m_41619_() ? ItemStack.f_41583_ : stack.m_41777_());
        }
        destination.m_6596_();
    }

    /**
     * Every staff-facing message gets a gold [AdminPanel] tag, with the text appended in gray
     * through m_7220_.
     */
    private static void notify(ServerPlayer staff, String message) {
        staff.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(message).m_130940_(ChatFormatting.GRAY)));
    }
}
