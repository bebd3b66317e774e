/*
 * Plain stand-in of Minecraft's Slot for the stand-in host: one slot of a container shown in a
 * menu (the container and its index there).
 */
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class Slot {
    /** slot: the index inside the container */
    private final int f_40217_;
    /** container */
    public final Container f_40218_;

    public Slot(Container container, int slot, int x, int y) {
        this.f_40218_ = container;
        this.f_40217_ = slot;
    }

    /** getItem */
    public ItemStack m_7993_() {
        return f_40218_.m_8020_(f_40217_);
    }

    /** hasItem */
    public boolean m_6657_() {
        return !m_7993_().m_41619_();
    }

    /** set */
    public void m_5852_(ItemStack stack) {
        f_40218_.m_6836_(f_40217_, stack);
        m_6654_();
    }

    /** setChanged */
    public void m_6654_() {
        f_40218_.m_6596_();
    }

    /** mayPlace */
    public boolean m_5857_(ItemStack stack) {
        return true;
    }

    /** mayPickup */
    public boolean m_8010_(Player player) {
        return true;
    }

    /** getMaxStackSize */
    public int m_6641_() {
        return f_40218_.m_6893_();
    }

    /** getMaxStackSize(stack) */
    public int m_5866_(ItemStack stack) {
        return Math.min(m_6641_(), stack.m_41741_());
    }

    /** remove(amount) */
    public ItemStack m_6201_(int amount) {
        return f_40218_.m_7407_(f_40217_, amount);
    }

}
