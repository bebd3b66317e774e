/*
 * Registers the whitelist screen as one entry of the admin panel. It supplies the id "whitelist",
 * a gold bold icon whose gray lore describes turning the whitelist on and adding or removing
 * players with notes, and the node "adminpanel.whitelist". Opening the entry shows the whitelist
 * screen at page index 0.
 */
package com.galdarel.modules.whitelist;

import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.AdminModule;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class WhitelistModule implements AdminModule {

    @Override
    public String getId() {
        return "whitelist";
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237113_("Whitelist");
    }

    @Override
    public ItemStack getIcon() {
        return IconBuilder.of(Items.f_42614_)
            .name("Whitelist", net.minecraft.ChatFormatting.GOLD, net.minecraft.ChatFormatting.BOLD)
            .lore("Activa la whitelist y agrega", net.minecraft.ChatFormatting.GRAY)
            .lore("o quita jugadores con notas.", net.minecraft.ChatFormatting.GRAY)
            .lore("", net.minecraft.ChatFormatting.GRAY)
            .lore("Click para abrir", net.minecraft.ChatFormatting.YELLOW)
            .build();
    }

    @Override
    public String getRequiredPermission() {
        return "adminpanel.whitelist";
    }

    @Override
    public void open(ServerPlayer player) {
        PanelOpener.openWhitelist(player, 0);
    }
}
