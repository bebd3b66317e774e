package com.galdarel.gui.screens;

import java.util.Arrays;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;

/**
 * Editable view of a target's {@code MAIN_INVENTORY} or {@code ENDER_CHEST}.
 */
public class RemoteInventoryScreenHandler extends ChestMenu {

    public enum Mode {
        MAIN_INVENTORY,
        ENDER_CHEST,
    }

    private final ServerPlayer target;
    private final Mode mode;

    public RemoteInventoryScreenHandler(int syncId, Inventory staffInventory, ServerPlayer staff,
                                        ServerPlayer target, Mode mode) {
        super(mode == Mode.ENDER_CHEST ? MenuType.f_39959_ : MenuType.f_39962_, syncId,
                staffInventory, resolveInventory(target, mode),
                mode == Mode.ENDER_CHEST ? 3 : 6);
        this.target = target;
        this.mode = mode;
    }

    /**
     * For {@code MAIN_INVENTORY} only the first 36 slots of the target's
     * {@link Inventory} are shown, padded with extra slots up to the 54 that
     * the 6-row chest menu expects.
     */
    private static Container resolveInventory(ServerPlayer target, Mode mode) {
        if (mode == Mode.ENDER_CHEST) {
            return target.m_36327_();
        }
        return new PlayerMainInventoryAdapter(target.m_150109_());
    }

    public boolean m_6875_(Player player) {
        return target.m_6084_();
    }

    @Override
    public void m_6877_(Player player) {
        super.m_6877_(player);
        if (mode == Mode.MAIN_INVENTORY) {
            target.m_150109_().m_6596_();
        } else {
            target.m_36327_().m_6596_();
        }
    }

    /**
     * Adapts the first 36 slots of a target's {@code Inventory} to the 54-slot
     * container shape that the 6-row generic chest menu expects; slots 36 and
     * above are local padding that is not part of the target's inventory, so
     * whatever is left there goes back to the staff member on close.
     */
    private static class PlayerMainInventoryAdapter implements Container {
        private final Inventory delegate;
        private final ItemStack[] padding = new ItemStack[18];

        PlayerMainInventoryAdapter(Inventory delegate) {
            this.delegate = delegate;
            Arrays.fill(padding, ItemStack.f_41583_);
        }

        @Override public int m_6643_() { return 54; }

        public boolean m_7983_() {
            for (int i = 0; i < 36; i++) {
                if (!delegate.m_8020_(i).m_41619_()) return false;
            }
            return true;
        }

        @Override
        public ItemStack m_8020_(int slot) {
            if (slot < 36) return delegate.m_8020_(slot);
            return padding[slot - 36];
        }

        public ItemStack m_7407_(int slot, int amount) {
            if (slot < 36) return delegate.m_7407_(slot, amount);
            return padding[slot - 36].m_41620_(amount);
        }

        public ItemStack m_8016_(int slot) {
            if (slot < 36) return delegate.m_8016_(slot);
            ItemStack result = padding[slot - 36];
            padding[slot - 36] = ItemStack.f_41583_;
            return result;
        }

        @Override
        public void m_6836_(int slot, ItemStack stack) {
            if (slot < 36) delegate.m_6836_(slot, stack);
            else padding[slot - 36] = stack;
        }

        @Override
        public void m_5785_(Player player) {
            for (int i = 0; i < padding.length; i++) {
                ItemStack stack = padding[i];
                padding[i] = ItemStack.f_41583_;
                player.m_150109_().m_36054_(stack);
                if (!stack.m_41619_()) player.m_36176_(stack, false);
            }
        }

        @Override public void m_6596_() { delegate.m_6596_(); }
        public boolean m_6542_(Player player) { return true; }
        @Override public void m_6211_() {
            for (int i = 0; i < 36; i++) delegate.m_6836_(i, ItemStack.f_41583_);
            Arrays.fill(padding, ItemStack.f_41583_);
        }
    }
}
