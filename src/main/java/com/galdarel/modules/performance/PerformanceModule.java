/*
 * Registers the performance section of the admin panel as an AdminModule. It supplies a fixed id,
 * a display name, a menu icon with lore and a permission node, and opens the performance screen
 * through PanelOpener when chosen.
 */
package com.galdarel.modules.performance;

import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.AdminModule;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class PerformanceModule implements AdminModule {

    @Override
    public String getId() {
        return "performance";
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237113_("Rendimiento");
    }

    @Override
    public ItemStack getIcon() {
        // Builds the icon with a red bold title and four lore lines; the empty lore entry makes a
        // blank spacer line above the yellow click hint.
        return IconBuilder.of(Items.f_42451_)
            .name("Rendimiento", net.minecraft.ChatFormatting.RED, net.minecraft.ChatFormatting.BOLD)
            .lore("TPS, RAM, entidades y", net.minecraft.ChatFormatting.GRAY)
            .lore("limpieza de items/mobs.", net.minecraft.ChatFormatting.GRAY)
            .lore("", net.minecraft.ChatFormatting.GRAY)
            .lore("Click para abrir", net.minecraft.ChatFormatting.YELLOW)
            .build();
    }

    @Override
    public String getRequiredPermission() {
        return "adminpanel.performance";
    }

    @Override
    public void open(ServerPlayer player) {
        PanelOpener.openPerformance(player);
    }
}
