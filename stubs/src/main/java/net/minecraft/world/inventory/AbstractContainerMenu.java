/*
 * Plain stand-in of Minecraft's AbstractContainerMenu for the stand-in host: the slots of an open
 * menu, the stack on the cursor, and plain clicks that move items between a slot and the cursor.
 */
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Keeps an open menu's slot list and the stack on the cursor: clicked sends pickups, shift-clicks,
 * throws and hotbar swaps through the slots, and removed puts the cursor stack back into the
 * player's inventory or drops it.
 */
public abstract class AbstractContainerMenu {
    /** slots */
    public final NonNullList<Slot> f_38839_ = NonNullList.m_122779_();
    private ItemStack carried = ItemStack.f_41583_;

    /**
     * Both arguments are ignored in this stub, unlike Minecraft, which stores them as the menu's
     * type and container id.
     */
    protected AbstractContainerMenu(MenuType<?> menuType, int containerId) {
    }

    /** addSlot */
    protected Slot m_38897_(Slot slot) {
        f_38839_.add(slot);
        return slot;
    }

    /** broadcastChanges: the client reads this menu directly here, so there is nothing to send. */
    public void m_38946_() {
    }

    /** stillValid */
    public abstract boolean m_6875_(Player player);

    /** quickMoveStack (shift-click) */
    public abstract ItemStack m_7648_(Player player, int index);

    /** removed: the cursor stack goes back to the player's inventory (or is dropped). */
    public void m_6877_(Player player) {
        if (!carried.m_41619_()) {
            ItemStack stack = carried;
            carried = ItemStack.f_41583_;
            if (!player.m_6084_() || !player.m_150109_().m_36054_(stack) || !stack.m_41619_()) {
                if (!stack.m_41619_()) {
                    player.m_36176_(stack, false);
                }
            }
        }
    }

    /** clicked(slotIndex, button, clickType, player) */
    public void m_150399_(int slotIndex, int button, ClickType clickType, Player player) {
        // Only PICKUP, QUICK_MOVE, THROW and SWAP clicks are handled here; any other click type,
        // such as CLONE, PICKUP_ALL or a QUICK_CRAFT drag, changes nothing in this stub, while
        // Minecraft acts on them.
        if (clickType == ClickType.PICKUP && (button == 0 || button == 1)) {
            pickup(slotIndex, button, player);
        } else if (clickType == ClickType.QUICK_MOVE && (button == 0 || button == 1)) {
            if (slotIndex < 0 || slotIndex >= f_38839_.size()) {
                return;
            }
            Slot slot = f_38839_.get(slotIndex);
            if (!slot.m_8010_(player)) {
                return;
            }
            ItemStack moved = m_7648_(player, slotIndex);
            while (!moved.m_41619_() && slot.m_7993_().m_41720_() == moved.m_41720_()) {
                moved = m_7648_(player, slotIndex);
            }
        } else if (clickType == ClickType.THROW && carried.m_41619_() && slotIndex >= 0 && slotIndex < f_38839_.size()) {
            Slot slot = f_38839_.get(slotIndex);
            if (slot.m_6657_() && slot.m_8010_(player)) {
                ItemStack thrown = slot.m_6201_(button == 0 ? 1 : slot.m_7993_().m_41613_());
                slot.m_6654_();
                player.m_36176_(thrown, true);
            }
        } else if (clickType == ClickType.SWAP && slotIndex >= 0 && slotIndex < f_38839_.size()
                && ((button >= 0 && button < 9) || button == 40)) {
            Inventory inventory = player.m_150109_();
            Slot slot = f_38839_.get(slotIndex);
            ItemStack other = inventory.m_8020_(button);
            ItemStack here = slot.m_7993_();
            if ((here.m_41619_() || slot.m_8010_(player)) && (other.m_41619_() || slot.m_5857_(other))) {
                inventory.m_6836_(button, here);
                slot.m_5852_(other);
            }
        }
    }

    private void pickup(int slotIndex, int button, Player player) {
        if (slotIndex == -999) {
            if (!carried.m_41619_()) {
                if (button == 0) {
                    player.m_36176_(carried, true);
                    carried = ItemStack.f_41583_;
                } else {
                    player.m_36176_(carried.m_41620_(1), true);
                }
            }
            return;
        }
        if (slotIndex < 0 || slotIndex >= f_38839_.size()) {
            return;
        }
        Slot slot = f_38839_.get(slotIndex);
        ItemStack inSlot = slot.m_7993_();
        if (inSlot.m_41619_()) {
            if (!carried.m_41619_() && slot.m_5857_(carried)) {
                int amount = button == 0 ? carried.m_41613_() : 1;
                amount = Math.min(amount, slot.m_5866_(carried));
                slot.m_5852_(carried.m_41620_(amount));
            }
        } else if (slot.m_8010_(player)) {
            if (carried.m_41619_()) {
                int amount = button == 0 ? inSlot.m_41613_() : (inSlot.m_41613_() + 1) / 2;
                carried = slot.m_6201_(amount);
                slot.m_6654_();
            } else if (slot.m_5857_(carried)) {
                if (ItemStack.m_150942_(inSlot, carried)) {
                    int amount = button == 0 ? carried.m_41613_() : 1;
                    amount = Math.min(amount, slot.m_5866_(carried) - inSlot.m_41613_());
                    if (amount > 0) {
                        inSlot.m_41769_(amount);
                        carried.m_41774_(amount);
                        slot.m_6654_();
                    }
                } else if (carried.m_41613_() <= slot.m_5866_(carried)) {
                    ItemStack previous = inSlot;
                    slot.m_5852_(carried);
                    carried = previous;
                }
            }
        }
        if (carried.m_41619_()) {
            carried = ItemStack.f_41583_;
        }
    }

    /** moveItemStackTo(stack, start, end, reverse): merges into equal stacks, then fills empty slots. */
    protected boolean m_38903_(ItemStack stack, int start, int end, boolean reverse) {
        boolean moved = false;
        if (stack.m_41753_()) {
            int i = reverse ? end - 1 : start;
            while (!stack.m_41619_() && (reverse ? i >= start : i < end)) {
                Slot slot = f_38839_.get(i);
                ItemStack target = slot.m_7993_();
                if (!target.m_41619_() && ItemStack.m_150942_(stack, target)) {
                    int max = slot.m_5866_(target);
                    int total = target.m_41613_() + stack.m_41613_();
                    if (total <= max) {
                        stack.m_41764_(0);
                        target.m_41764_(total);
                        slot.m_6654_();
                        moved = true;
                    } else if (target.m_41613_() < max) {
                        stack.m_41774_(max - target.m_41613_());
                        target.m_41764_(max);
                        slot.m_6654_();
                        moved = true;
                    }
                }
                i += reverse ? -1 : 1;
            }
        }
        if (!stack.m_41619_()) {
            int i = reverse ? end - 1 : start;
            while (reverse ? i >= start : i < end) {
                Slot slot = f_38839_.get(i);
                if (slot.m_7993_().m_41619_() && slot.m_5857_(stack)) {
                    int max = slot.m_5866_(stack);
                    slot.m_5852_(stack.m_41620_(Math.min(stack.m_41613_(), max)));
                    slot.m_6654_();
                    moved = true;
                    break;
                }
                i += reverse ? -1 : 1;
            }
        }
        return moved;
    }
}
