/*
 * Registers the teleport panel as an admin module under id "teleport", shows an ender-pearl-style
 * icon with descriptive lore, and requires the permission node below before open() hands the
 * player to PanelOpener.
 */
package com.galdarel.modules.teleport;

import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.AdminModule;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Modulo TELETRANSPORTES ADMINISTRATIVOS.
 *
 * Abre el panel de teletransportes: warps guardados, TP a coordenadas,
 * teletransportacion a dimensiones, reunir jugadores, y "volver".
 */
public class TeleportModule implements AdminModule {

    @Override
    public String getId() {
        return "teleport";
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237113_("Teletransportes Administrativos");
    }

    @Override
    public ItemStack getIcon() {
        // The empty lore line gives a blank spacer between the description and the click hint.
        return IconBuilder.of(Items.f_42545_)
                .name("Teletransportes Administrativos", ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                .lore("Warps, TP a coordenadas,", ChatFormatting.GRAY)
                .lore("TP entre jugadores y volver.", ChatFormatting.GRAY)
                .lore("", ChatFormatting.GRAY)
                .lore("Click para abrir", ChatFormatting.YELLOW)
                .build();
    }

    @Override
    public String getRequiredPermission() {
        // Permission checked by the panel before this module's icon can be used.
        return "adminpanel.teleport";
    }

    @Override
    public void open(ServerPlayer player) {
        // Argument 0 is passed through unchanged to PanelOpener.openTeleport.
        PanelOpener.openTeleport(player, 0);
    }
}
