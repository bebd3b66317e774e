/*
 * Plain stand-in of Minecraft's ChestMenu for the stand-in host: a generic 9xN menu over a
 * container, with the player's inventory below.
 */
package net.minecraft.world.inventory;

import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * Lays out a 9-wide chest menu: the container's rows of slots, then the player's three inventory
 * rows and hotbar, shifted 18 pixels per row beyond four. Shift-clicks move stacks between the
 * chest range and the player range, and opening and closing are passed on to the container.
 */
public class ChestMenu extends AbstractContainerMenu {
    private final Container container;
    private final int containerRows;

    public ChestMenu(MenuType<?> type, int containerId, Inventory playerInventory, Container container, int rows) {
        super(type, containerId);
        if (container.m_6643_() < rows * 9) {
            throw new IllegalArgumentException("Container size " + container.m_6643_()
                    + " is smaller than expected " + rows * 9);
        }
        this.container = container;
        this.containerRows = rows;
        container.m_5856_(playerInventory.f_35978_);
        int offset = (rows - 4) * 18;
        for (int row = 0; row < rows; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(container, col + row * 9, 8 + col * 18, 18 + row * 18));
            }
        }
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, 103 + row * 18 + offset));
            }
        }
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(playerInventory, col, 8 + col * 18, 161 + offset));
        }
    }

    @Override
    public boolean m_6875_(Player player) {
        return container.m_6542_(player);
    }

    /** quickMoveStack: from the chest to the player's inventory, or the other way. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        ItemStack result = ItemStack.f_41583_;
        Slot slot = f_38839_.get(index);
        if (slot.m_6657_()) {
            ItemStack stack = slot.m_7993_();
            result = stack.m_41777_();
            if (index < containerRows * 9) {
                if (!m_38903_(stack, containerRows * 9, f_38839_.size(), true)) {
                    return ItemStack.f_41583_;
                }
            } else if (!m_38903_(stack, 0, containerRows * 9, false)) {
                return ItemStack.f_41583_;
            }
            if (stack.m_41619_()) {
                slot.m_5852_(ItemStack.f_41583_);
            } else {
                slot.m_6654_();
            }
        }
        return result;
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        container.m_5785_(player);
    }

}
