/*
 * Describes the macros entry of the admin panel: its id, the name and icon shown for it, the
 * permission it requires, and what opening it does, which is handed to PanelOpener.openMacros for
 * the player who clicked.
 */
package com.galdarel.modules.macros;

import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.AdminModule;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class MacroModule implements AdminModule {

    @Override
    public String getId() {
        return "macros";
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237113_("Macros");
    }

    @Override
    public ItemStack getIcon() {
        // Lore lines keep their call order, so the empty line separates the two description lines
        // from the yellow click hint.
        return IconBuilder.of(Items.f_42116_)
            .name("Macros", net.minecraft.ChatFormatting.GOLD, net.minecraft.ChatFormatting.BOLD)
            .lore("Listas de comandos con nombre", net.minecraft.ChatFormatting.GRAY)
            .lore("y tareas programadas.", net.minecraft.ChatFormatting.GRAY)
            .lore("", net.minecraft.ChatFormatting.GRAY)
            .lore("Click para abrir", net.minecraft.ChatFormatting.YELLOW)
            .build();
    }

    @Override
    public String getRequiredPermission() {
        return "adminpanel.macros";
    }

    @Override
    public void open(ServerPlayer player) {
        PanelOpener.openMacros(player);
    }
}
