package com.galdarel.gui;

import com.galdarel.util.PermissionUtil;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ClickType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Base 6-row handler with a fully read-only top panel and a normal inventory below. */
public abstract class AbstractPanelScreenHandler extends AbstractContainerMenu {

    public static final int ROWS = 6;
    /** Slots in the top panel. */
    public static final int SIZE = ROWS * 9;

    protected final SimpleContainer inventory;
    protected final ServerPlayer player;
    private final ButtonAction[] actions = new ButtonAction[SIZE];

    @FunctionalInterface
    public interface ButtonAction {
        void onClick(ServerPlayer player, int button);
    }

    protected AbstractPanelScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player) {
        super(MenuType.f_39962_, syncId);
        this.player = player;
        this.inventory = new SimpleContainer(SIZE);

        // Panel slots (read-only).
        for (int i = 0; i < SIZE; i++) {
            int col = i % 9;
            int row = i / 9;
            m_38897_(new ReadOnlySlot(inventory, i, 8 + col * 18, 18 + row * 18));
        }

        // Player main inventory.
        int playerInvY = 18 + ROWS * 18 + 14;
        for (int row = 0; row < 3; row++) {
            for (int col = 0; col < 9; col++) {
                m_38897_(new Slot(playerInventory, col + row * 9 + 9, 8 + col * 18, playerInvY + row * 18));
            }
        }
        // Hotbar.
        for (int col = 0; col < 9; col++) {
            m_38897_(new Slot(playerInventory, col, 8 + col * 18, playerInvY + 54 + 4));
        }
    }

    /** Subclasses fill the panel and register buttons here. */
    protected abstract void populate();

    /**
     * Re-runs {@link #populate()} and broadcasts the changes to the client.
     * The server-side action map is wiped first so leftover handlers from the
     * previous view don't linger on slots that are now empty.
     */
    public void refresh() {
        for (int i = 0; i < SIZE; i++) {
            inventory.m_6836_(i, ItemStack.f_41583_);
            actions[i] = null;
        }
        populate();
        m_38946_();
    }

    /** Sets the icon and click-handler for a panel slot. */
    protected void setButton(int slot, ItemStack icon, ButtonAction action) {
        inventory.m_6836_(slot, icon);
        actions[slot] = action;
    }

    /** Like {@link #setButton} but without click handling (decorative slot). */
    protected void setDecoration(int slot, ItemStack icon) {
        inventory.m_6836_(slot, icon);
        actions[slot] = null;
    }

    /**
     * Gate a panel action on a permission node. Runs inside a
     * {@link ButtonAction} (the clicker is the first argument) so a player with
     * the panel open but who has since lost the permission can't still trigger
     * the action by clicking a button. Returns true if the action may run;
     * otherwise it messages the player and the caller should early-return.
     */
    protected boolean requirePermission(ServerPlayer clicker, String node) {
        if (!PermissionUtil.has(clicker, node)) {
            clicker.m_213846_(Component.m_237113_("No tienes permiso para esta accion.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }
        return true;
    }

    /** Decorative filler icon for panel slots that have no action. */
    protected static ItemStack panelFiller() {
        return IconBuilder.of(Items.f_42183_).name(" ").build();
    }

    // Feedback / lookup helpers shared across panels.

    protected void feedback(ServerPlayer clicker, String message, ChatFormatting color) {
        clicker.m_213846_(Component.m_237113_(message).m_130940_(color));
    }

    protected ServerPlayer resolvePlayer(UUID uuid) {
        return player.m_20194_().m_6846_().m_11259_(uuid);
    }

    protected void notOnline(ServerPlayer clicker, String name) {
        clicker.m_213846_(Component.m_237113_(name + " no esta conectado.").m_130940_(ChatFormatting.RED));
    }

    // --- Shared panel styling ---

    /** Fill the top and bottom rows with a filler band. */
    protected void fillTopBottom() {
        ItemStack filler = panelFiller();
        for (int i = 0; i < 9; i++) {
            setDecoration(i, filler);
            setDecoration(45 + i, filler);
        }
    }

    /** "Started X ago" style for a past timestamp. */
    protected static String ago(long then) {
        long diff = Math.max(0, System.currentTimeMillis() - then);
        long secs = diff / 1000;
        if (secs < 60) return secs + "s";
        long mins = secs / 60;
        if (mins < 60) return mins + "min";
        long hours = mins / 60;
        return hours + "h";
    }

    /** First-letter-uppercase (for mostly-lowercase enum/type ids). */
    protected static String capitalize(String s) {
        if (s == null || s.isEmpty()) return s;
        return s.substring(0, 1).toUpperCase() + s.substring(1);
    }

    /** Player-facing dimension name ("Mundo principal"/"Nether"/"End"). */
    protected static String worldName(ServerPlayer p) {
        return worldName(p.m_284548_().m_46472_().m_135782_().m_135815_());
    }

    /** Same, from a dimension id path (for records that store the name, not a world). */
    protected static String worldName(String path) {
        return switch (path) {
            case "overworld" -> "Mundo principal";
            case "the_nether" -> "Nether";
            case "the_end" -> "End";
            default -> path;
        };
    }

    /**
     * Draws the themed frame:
     *   - full top/bottom band,
     *   - vertical side rails on every content row (left col 0, right col 8),
     *   - accent icons on the four panel corners,
     * leaving only the interior — the clickable content grid — unframed.
     * Call it last in populate() so content can't overwrite it. All of it is
     * decorative (null actions).
     */
    protected void drawFrame() {
        ItemStack face = PanelTheme.frame();
        for (int col = 0; col < 9; col++) {
            setDecoration(col, face);
            setDecoration(45 + col, face);
        }
        for (int row = 1; row < 5; row++) {
            setDecoration(row * 9, face);          // left rail
            setDecoration(row * 9 + 8, face);      // right rail
        }
        ItemStack corner = PanelTheme.accent();
        setDecoration(0, corner);
        setDecoration(8, corner);
        setDecoration(45, corner);
        setDecoration(53, corner);
    }

    @Override
    public void m_150399_(int slotIndex, int button, ClickType actionType, Player player) {
        // Panel-slot clicks only run the registered action; items there never move.
        if (slotIndex >= 0 && slotIndex < SIZE) {
            ButtonAction action = actions[slotIndex];
            if (action != null && player instanceof ServerPlayer sp) {
                action.onClick(sp, button);
            }
            return;
        }
        // Bottom-inventory slots: let vanilla handle normal pickup/drag.
        super.m_150399_(slotIndex, button, actionType, player);
    }

    @Override
    public ItemStack m_7648_(Player player, int slotIndex) {
        // Disable shift-click into our panel.
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_6875_(Player player) {
        return true;
    }

    /** A slot that never allows an item to be placed in it. */
    protected static class ReadOnlySlot extends Slot {
        public ReadOnlySlot(Container inventory, int index, int x, int y) {
            super(inventory, index, x, y);
        }

        @Override
        public boolean m_5857_(ItemStack stack) {
            return false;
        }

        @Override
        public boolean m_8010_(Player playerEntity) {
            return false;
        }
    }
}
