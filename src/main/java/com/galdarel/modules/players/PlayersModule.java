/*
 * Registers the player-management section of the admin panel as an AdminModule, giving its fixed
 * id, display name, a gold bold icon with lore, and the permission node tied to it; choosing the
 * section opens the player list through PanelOpener.
 */
package com.galdarel.modules.players;

import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.AdminModule;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class PlayersModule implements AdminModule {

    @Override
    public String getId() {
        return "players";
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237113_("Gestion de Jugadores");
    }

    @Override
    public ItemStack getIcon() {
        // The empty lore entry leaves a blank spacer line above the yellow click hint.
        return IconBuilder.of(Items.f_42680_)
            .name("Gestion de Jugadores",
                net.minecraft.ChatFormatting.GOLD,
                net.minecraft.ChatFormatting.BOLD)
            .lore("Ver jugadores conectados,", net.minecraft.ChatFormatting.GRAY)
            .lore("buscar y administrar cada uno.", net.minecraft.ChatFormatting.GRAY)
            .lore("", net.minecraft.ChatFormatting.GRAY)
            .lore("Click para abrir", net.minecraft.ChatFormatting.YELLOW)
            .build();
    }

    @Override
    public String getRequiredPermission() {
        return "adminpanel.players";
    }

    @Override
    public void open(ServerPlayer player) {
        // Opens the player list with an empty string and zero as its extra arguments, passed
        // unchanged to PanelOpener.openPlayerList.
        PanelOpener.openPlayerList(player, "", 0);
    }
}
