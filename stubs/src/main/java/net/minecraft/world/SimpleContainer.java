/*
 * Plain stand-in of Minecraft's SimpleContainer for the stand-in host: a plain list of slots.
 */
package net.minecraft.world;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

public class SimpleContainer implements Container {
    private final int size;
    /** items */
    public final NonNullList<ItemStack> f_19147_;

    public SimpleContainer(int size) {
        this.size = size;
        this.f_19147_ = NonNullList.m_122780_(size, ItemStack.f_41583_);
    }

    @Override
    public int m_6643_() {
        return size;
    }

    @Override
    public boolean m_7983_() {
        for (ItemStack stack : f_19147_) {
            if (!stack.m_41619_()) {
                return false;
            }
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        return slot >= 0 && slot < f_19147_.size() ? f_19147_.get(slot) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        if (slot < 0 || slot >= f_19147_.size() || f_19147_.get(slot).m_41619_() || amount <= 0) {
            return ItemStack.f_41583_;
        }
        ItemStack split = f_19147_.get(slot).m_41620_(amount);
        if (!split.m_41619_()) {
            m_6596_();
        }
        return split;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        ItemStack stack = f_19147_.get(slot);
        if (stack.m_41619_()) {
            return ItemStack.f_41583_;
        }
        f_19147_.set(slot, ItemStack.f_41583_);
        return stack;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        f_19147_.set(slot, stack);
        if (!stack.m_41619_() && stack.m_41613_() > m_6893_()) {
            stack.m_41764_(m_6893_());
        }
        m_6596_();
    }

    /**
     * Empty in this stub; Minecraft's SimpleContainer tells its registered listeners of each
     * change, and this one keeps no listeners.
     */
    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) {
        return true;
    }

    @Override
    public void m_6211_() {
        f_19147_.clear();
        m_6596_();
    }

    /**
     * Lists every slot, empty ones included, whereas Minecraft's SimpleContainer lists only the
     * non-empty stacks.
     */
    @Override
    public String toString() {
        return f_19147_.toString();
    }
}
