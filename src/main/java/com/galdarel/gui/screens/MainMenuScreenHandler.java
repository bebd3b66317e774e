/*
 * Builds the top-level admin menu. It lists the modules that are both enabled and permitted for
 * the viewing player, shows a header and session summary with that count, and places one button
 * per module into an inner grid that leaves the border columns free. A module button plays a sound
 * and then hands control to that module's own open method. The constructor fills the screen right
 * after the superclass constructor, and the sound is played after that.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.modules.AdminModule;
import com.galdarel.modules.ModuleManager;
import com.galdarel.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;

public class MainMenuScreenHandler extends AbstractPanelScreenHandler {

    /** Inner-content slots for modules (rows 1-4, columns 1-7). */
    private static final int[] MODULE_SLOTS = buildModuleSlots();

    public MainMenuScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player) {
        super(syncId, playerInventory, player);
        // The superclass constructor runs first, so the player that populate reads is already set
        // when the screen is built.
        populate();
        player.m_6330_(SoundEvents.f_11889_, SoundSource.MASTER, 0.4f, 1.4f);
    }

    @Override
    protected void populate() {
        drawFrame();

        // Lista de modulos disponibles para este admin
        List<AdminModule> visible = new java.util.ArrayList<>();
        // Visible modules keep the order that ModuleManager.getModules returns. A module is
        // dropped if it is disabled or if the player lacks its required permission.
        for (AdminModule module : ModuleManager.getModules()) {
            if (module.isEnabled()
                    && PermissionUtil.has(player, module.getRequiredPermission())) {
                visible.add(module);
            }
        }

        // Row 0: informacion del panel (decoracion)
        int online = player.m_20194_() != null
                ? player.m_20194_().m_7416_() : 0;
        int max = player.m_20194_() != null
                ? player.m_20194_().m_7418_() : 0;

        setDecoration(4,
                IconBuilder.of(Items.f_42065_)
                        .name("\u2726 PANEL DE ADMINISTRACION \u2726",
                                ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .lore("Hola, " + player.m_36316_().getName(),
                                ChatFormatting.YELLOW)
                        .lore(" ", ChatFormatting.GRAY)
                        .lore("\u00bb Modulos disponibles: " + visible.size(),
                                ChatFormatting.GOLD)
                        .lore("\u00bb Conectados: " + online + "/" + max,
                                ChatFormatting.GOLD)
                        .lore(" ", ChatFormatting.GRAY)
                        .lore("Selecciona una categoria.",
                                ChatFormatting.DARK_GRAY)
                        .build());

        // Inner area: botones de modulos
        int slotIdx = 0;
        for (AdminModule module : visible) {
            // If there are more than 28 visible modules, the extras get no button. The header and
            // session counts still include them.
            if (slotIdx >= MODULE_SLOTS.length) break;
            int slot = MODULE_SLOTS[slotIdx++];
            // Each lambda captures its own loop variable, so every slot opens the module it was
            // built from. The player who clicks is passed in, not the player the menu was built
            // for.
            setButton(slot, module.getIcon(), (clicker, button) -> {
                clicker.m_5496_(SoundEvents.f_12490_.m_203334_(), 0.5F, 1.0F);
                module.open(clicker);
            });
        }

        // Bottom row
        setDecoration(48,
                IconBuilder.playerHead(player.m_36316_())
                        .name("Tu sesion", ChatFormatting.GREEN, ChatFormatting.BOLD)
                        .lore(player.m_36316_().getName(), ChatFormatting.GRAY)
                        .lore("\u25AA Acceso: " + visible.size() + " modulo(s)",
                                ChatFormatting.DARK_GRAY)
                        .build());

        setDecoration(49,
                IconBuilder.of(Items.f_42686_)
                        .name("Admin Panel", ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .lore("Centro de control del staff.", ChatFormatting.GRAY)
                        .build());

        // Slot 53 is the highest slot index this screen uses.
        setButton(53,
                IconBuilder.of(Items.f_42127_)
                        .name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD)
                        .lore("Cierra el panel.", ChatFormatting.GRAY)
                        .build(),
                (clicker, button) -> {
                    clicker.m_5496_(SoundEvents.f_12490_.m_203334_(), 0.5F, 0.8F);
                    clicker.m_6915_();
                });
    }

    /**
     * Construye la lista de slots libres del inner content (filas 1-4 desde
     * el inicio del 'content' del panel hasta la penultima).
     */
    private static int[] buildModuleSlots() {
        // Collects the slots row-major, so modules fill left to right and then top to bottom.
        java.util.List<Integer> slots = new java.util.ArrayList<>();
        for (int row = 1; row <= 4; row++) {
            for (int col = 1; col <= 7; col++) {
                slots.add(row * 9 + col);
            }
        }
        return slots.stream().mapToInt(Integer::intValue).toArray();
    }
}
