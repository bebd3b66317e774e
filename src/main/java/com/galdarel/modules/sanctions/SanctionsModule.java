/*
 * Registers the ban list as one entry of the admin panel. It supplies the id "sanctions", a
 * display name, a dark red bold icon with gray lore, and the node "adminpanel.sanctions"; opening
 * the entry shows the ban list screen.
 */
package com.galdarel.modules.sanctions;

import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.AdminModule;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class SanctionsModule implements AdminModule {

    @Override
    public String getId() {
        return "sanctions";
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237113_("Banlist");
    }

    @Override
    public ItemStack getIcon() {
        return IconBuilder.of(Items.f_41829_)
            .name("Banlist", net.minecraft.ChatFormatting.DARK_RED, net.minecraft.ChatFormatting.BOLD)
            .lore("Jugadores baneados y", net.minecraft.ChatFormatting.GRAY)
            .lore("quitar baneos.", net.minecraft.ChatFormatting.GRAY)
            .lore("", net.minecraft.ChatFormatting.GRAY)
            .lore("Click para abrir", net.minecraft.ChatFormatting.YELLOW)
            .build();
    }

    @Override
    public String getRequiredPermission() {
        return "adminpanel.sanctions";
    }

    @Override
    public void open(ServerPlayer player) {
        // Always starts at page index 0.
        PanelOpener.openBanList(player, 0);
    }
}
