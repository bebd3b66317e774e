package com.galdarel.modules.jail;

import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.logging.ActionLogger;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Gestiona la herramienta de selección de zona (zona de carcel) de AdminPanel.
 * <p>
 * Al crear una carcel, el staff recibe un item especial. El clic
 * izquierdo sobre un bloque fija la esquina 1 y el clic derecho la
 * esquina 2. Con ambas esquinas definidas la carcel se crea automaticamente
 * con la zona entre ellas.
 */
public final class JailWandManager {

    private static final String WAND_TAG = "AdminPanelJailWand";

    /** Seleccion en curso por staff. */
    private static final Map<UUID, Selection> SELECTIONS = new HashMap<>();

    private JailWandManager() {
    }

    /** Selección de zona en curso. */
    public static final class Selection {
        private final String jailName;
        private BlockPos corner1;
        private BlockPos corner2;

        private Selection(String jailName) {
            this.jailName = jailName;
        }

        public String jailName() { return jailName; }

        public BlockPos corner1() { return corner1; }

        public BlockPos corner2() { return corner2; }
    }

    // --- Entrega de la herramienta ---------------------------------------

    /**
     * Inicia la selección de zona para una carcel y entrega la herramienta
     * al staff.
     */
    public static void giveWand(ServerPlayer staff, String jailName) {
        SELECTIONS.put(staff.m_20148_(), new Selection(jailName));

        ItemStack wand = IconBuilder.of(Items.f_42423_)
                .name("Selector de Area", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Carcel: " + jailName, ChatFormatting.YELLOW)
                .lore("", ChatFormatting.GRAY)
                .lore("Clic izquierdo en un bloque: esquina 1", ChatFormatting.GRAY)
                .lore("Clic derecho en un bloque: esquina 2", ChatFormatting.GRAY)
                .lore("Tira el item para cancelar.", ChatFormatting.DARK_GRAY)
                .build();
        wand.m_41784_().m_128379_(WAND_TAG, true);

        if (!staff.m_150109_().m_36054_(wand)) {
            staff.m_36176_(wand, false);
        }

        staff.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Recibiste el Selector de Area para '" + jailName + "'.")
                        .m_130940_(ChatFormatting.YELLOW)));
        staff.m_213846_(Component.m_237113_(
                "Clic izquierdo = esquina 1, clic derecho = esquina 2. Tira el item para cancelar.")
                .m_130940_(ChatFormatting.GRAY));
    }

    // --- Deteccion y uso --------------------------------------------------

    /** Indica si el item es el selector de zona de AdminPanel. */
    public static boolean isWand(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41783_() != null && stack.m_41783_().m_128471_(WAND_TAG);
    }

    /**
     * Procesa un clic con el selector sobre un bloque.
     *
     * @param leftClick true para clic izquierdo (esquina 1), false para derecho (esquina 2).
     * @return true si el clic fue consumido por el selector.
     */
    public static boolean handleClick(ServerPlayer staff, ItemStack stack, BlockPos pos, boolean leftClick) {
        if (!isWand(stack)) {
            return false;
        }

        Selection selection = SELECTIONS.get(staff.m_20148_());
        if (selection == null) {
            staff.m_213846_(Component.m_237113_(
                    "Este selector ya no es valido. Crea la carcel otra vez desde el panel."
            ).m_130940_(ChatFormatting.RED));
            removeWand(staff);
            return true;
        }

        if (leftClick) {
            selection.corner1 = pos.m_7949_();
            staff.m_213846_(Component.m_237113_("Esquina 1: " + format(pos))
                    .m_130940_(ChatFormatting.AQUA));
        } else {
            selection.corner2 = pos.m_7949_();
            staff.m_213846_(Component.m_237113_("Esquina 2: " + format(pos))
                    .m_130940_(ChatFormatting.AQUA));
        }

        if (selection.corner1 != null && selection.corner2 != null) {
            finish(staff, selection);
        }
        return true;
    }

    /** Crea la carcel con las dos esquinas seleccionadas y limpia el estado. */
    private static void finish(ServerPlayer staff, Selection selection) {
        boolean existed = JailManager.jailExists(selection.jailName);
        JailManager.createJailFromCorners(selection.jailName, staff, selection.corner1, selection.corner2);

        SELECTIONS.remove(staff.m_20148_());
        removeWand(staff);

        JailManager.Jail jail = JailManager.getJail(selection.jailName);
        String size = jail != null ? jail.sizeDisplay() + " y " + jail.sizeY() + " de alto" : "?";

        staff.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Carcel '"
                        + selection.jailName + (existed ? "' actualizada. Zona: " : "' creada. Zona: ") + size
                )
                        .m_130940_(ChatFormatting.GREEN)));

        ActionLogger.log(staff, "jail", (existed ? "update_jail_" : "create_jail_") + selection.jailName + "_wand");
        PanelOpener.openJail(staff);
    }

    /** Cancela el selector y el item. Devuelve true si habia una seleccion activa. */
    public static boolean cancel(ServerPlayer staff) {
        boolean had = SELECTIONS.remove(staff.m_20148_()) != null;
        removeWand(staff);
        return had;
    }

    public static Selection getSelection(UUID uuid) {
        return SELECTIONS.get(uuid);
    }

    public static void onPlayerDisconnect(UUID uuid) {
        SELECTIONS.remove(uuid);
    }

    // --- Helpers ----------------------------------------------------------

    private static void removeWand(ServerPlayer staff) {
        Inventory inventory = staff.m_150109_();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            if (isWand(inventory.m_8020_(i))) {
                inventory.m_6836_(i, ItemStack.f_41583_);
            }
        }
        inventory.m_6596_();
    }

    private static String format(BlockPos pos) {
        return pos.m_123341_() + ", " + pos.m_123342_() + ", " + pos.m_123343_();
    }
}
