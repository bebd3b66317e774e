/*
 * Plain stand-in of Minecraft's player Inventory for the stand-in host: 36 main slots (0-8 the
 * hotbar), 4 armor slots (36-39) and the offhand (40), the selected hotbar slot, and adding a
 * stack the way the game does (onto equal stacks first, then into free slots).
 */
package net.minecraft.world.entity.player;

import java.util.List;

import net.minecraft.core.NonNullList;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;

public class Inventory implements Container {
    /** items: the 36 main slots */
    public final NonNullList<ItemStack> f_35974_ = NonNullList.m_122780_(36, ItemStack.f_41583_);
    /** armor */
    public final NonNullList<ItemStack> f_35975_ = NonNullList.m_122780_(4, ItemStack.f_41583_);
    /** offhand */
    public final NonNullList<ItemStack> f_35976_ = NonNullList.m_122780_(1, ItemStack.f_41583_);
    private final List<NonNullList<ItemStack>> compartments = List.of(f_35974_, f_35975_, f_35976_);
    /** selected: the hotbar slot in hand */
    public int f_35977_;
    /** player */
    public final Player f_35978_;

    public Inventory(Player player) {
        this.f_35978_ = player;
    }

    /** getSelected: the stack in the selected hotbar slot. */
    public ItemStack m_36056_() {
        return f_35977_ >= 0 && f_35977_ < 9 ? f_35974_.get(f_35977_) : ItemStack.f_41583_;
    }

    /** getFreeSlot: the first empty main slot, or -1. */
    public int m_36062_() {
        for (int i = 0; i < f_35974_.size(); i++) {
            if (f_35974_.get(i).m_41619_()) {
                return i;
            }
        }
        return -1;
    }

    private boolean hasRemainingSpaceForItem(ItemStack destination, ItemStack origin) {
        return !destination.m_41619_() && ItemStack.m_150942_(destination, origin) && destination.m_41753_()
                && destination.m_41613_() < destination.m_41741_() && destination.m_41613_() < m_6893_();
    }

    /** getSlotWithRemainingSpace: the selected slot, the offhand, then the main slots. */
    private int getSlotWithRemainingSpace(ItemStack stack) {
        if (hasRemainingSpaceForItem(m_8020_(f_35977_), stack)) {
            return f_35977_;
        }
        if (hasRemainingSpaceForItem(m_8020_(40), stack)) {
            return 40;
        }
        for (int i = 0; i < f_35974_.size(); i++) {
            if (hasRemainingSpaceForItem(f_35974_.get(i), stack)) {
                return i;
            }
        }
        return -1;
    }

    /** Puts what fits of the stack into one slot; returns what is left. */
    private int addResource(ItemStack stack) {
        int slot = getSlotWithRemainingSpace(stack);
        if (slot == -1) {
            slot = m_36062_();
        }
        if (slot == -1) {
            return stack.m_41613_();
        }
        int count = stack.m_41613_();
        ItemStack existing = m_8020_(slot);
        if (existing.m_41619_()) {
            existing = stack.m_41777_();
            existing.m_41764_(0);
            m_6836_(slot, existing);
        }
        int room = Math.min(existing.m_41741_(), m_6893_()) - existing.m_41613_();
        int moved = Math.min(count, room);
        if (moved == 0) {
            return count;
        }
        existing.m_41769_(moved);
        return count - moved;
    }

    /**
     * add: puts the stack into the inventory, onto equal stacks first and then into free slots;
     * the stack shrinks by what went in. True when any of it went in (a creative player takes all).
     */
    public boolean m_36054_(ItemStack stack) {
        if (stack.m_41619_()) {
            return false;
        }
        int before;
        int original = stack.m_41613_();
        do {
            before = stack.m_41613_();
            stack.m_41764_(addResource(stack));
        } while (!stack.m_41619_() && stack.m_41613_() < before);
        if (stack.m_41613_() == original && f_35978_ != null && f_35978_.m_150110_().f_35937_) {
            stack.m_41764_(0);
            return true;
        }
        return stack.m_41613_() < original;
    }

    @Override
    public int m_6643_() {
        return f_35974_.size() + f_35975_.size() + f_35976_.size();
    }

    @Override
    public boolean m_7983_() {
        for (NonNullList<ItemStack> list : compartments) {
            for (ItemStack stack : list) {
                if (!stack.m_41619_()) {
                    return false;
                }
            }
        }
        return true;
    }

    @Override
    public ItemStack m_8020_(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                return slot >= 0 ? list.get(slot) : ItemStack.f_41583_;
            }
            slot -= list.size();
        }
        return ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                if (slot < 0 || list.get(slot).m_41619_() || amount <= 0) {
                    return ItemStack.f_41583_;
                }
                ItemStack split = list.get(slot).m_41620_(amount);
                if (list.get(slot).m_41619_()) {
                    list.set(slot, ItemStack.f_41583_);
                }
                return split;
            }
            slot -= list.size();
        }
        return ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                if (slot < 0) {
                    return ItemStack.f_41583_;
                }
                ItemStack stack = list.get(slot);
                list.set(slot, ItemStack.f_41583_);
                return stack;
            }
            slot -= list.size();
        }
        return ItemStack.f_41583_;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        for (NonNullList<ItemStack> list : compartments) {
            if (slot < list.size()) {
                if (slot >= 0) {
                    list.set(slot, stack);
                }
                return;
            }
            slot -= list.size();
        }
    }

    @Override
    public void m_6596_() {
    }

    @Override
    public boolean m_6542_(Player player) {
        return f_35978_.m_6084_();
    }

    @Override
    public void m_6211_() {
        for (NonNullList<ItemStack> list : compartments) {
            list.clear();
        }
    }
}
