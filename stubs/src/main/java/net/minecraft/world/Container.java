/*
 * Plain stand-in of Minecraft's Container for the stand-in host: a fixed number of item slots.
 */
package net.minecraft.world;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public interface Container {
    /** getContainerSize */
    int m_6643_();

    /** isEmpty */
    boolean m_7983_();

    /** getItem */
    ItemStack m_8020_(int slot);

    /** removeItem(slot, amount): splits that many off the slot's stack. */
    ItemStack m_7407_(int slot, int amount);

    /** removeItemNoUpdate: takes the whole stack out of the slot. */
    ItemStack m_8016_(int slot);

    /** setItem */
    void m_6836_(int slot, ItemStack stack);

    /** setChanged */
    void m_6596_();

    /** stillValid */
    boolean m_6542_(Player player);

    /** clearContent (Clearable) */
    void m_6211_();

    /** getMaxStackSize */
    default int m_6893_() {
        return 64;
    }

    /** startOpen */
    default void m_5856_(Player player) {
    }

    /** stopOpen */
    default void m_5785_(Player player) {
    }
}
