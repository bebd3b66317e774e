/*
 * Registers the items and kits entry of the admin panel through AdminModule. It supplies the id
 * items, a display name, a menu icon built with IconBuilder, and the permission string
 * adminpanel.items; open hands the player to PanelOpener.openItems.
 */
package com.galdarel.modules.items;

import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.AdminModule;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Modulo de items y kits: dar items por id o kits predefinidos a un jugador.
 */
public class ItemsModule implements AdminModule {
    @Override
    public String getId() {
        return "items";
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237113_("Items y Kits");
    }

    @Override
    public ItemStack getIcon() {
        // The lore line with empty text adds a blank row between the gray description and the
        // yellow click hint.
        return IconBuilder.of(Items.f_42519_)
                .name("Items y Kits", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Da items por id y kits", ChatFormatting.GRAY)
                .lore("predefinidos a jugadores.", ChatFormatting.GRAY)
                .lore("", ChatFormatting.GRAY)
                .lore("Click para abrir", ChatFormatting.YELLOW)
                .build();
    }

    @Override
    public String getRequiredPermission() {
        return "adminpanel.items";
    }

    @Override
    public void open(ServerPlayer player) {
        PanelOpener.openItems(player);
    }
}
