/*
 * Registers the world controls as an AdminModule. It supplies the fixed id "world", a display name
 * and a menu icon, and requires the permission "adminpanel.world". Opening the module only
 * delegates to PanelOpener.openWorldControl for the player; the actions themselves live in
 * WorldControlActions.
 */
package com.galdarel.modules.worldtools;

import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.AdminModule;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Module entry point for world-wide controls: gamerules, difficulty,
 * weather, time and the world border.
 */
public class WorldControlModule implements AdminModule {

    @Override
    public String getId() {
        return "world";
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237113_("Control del Mundo");
    }

    @Override
    public ItemStack getIcon() {
        return IconBuilder.of(Items.f_42116_)
                .name("Control del Mundo", ChatFormatting.GREEN, ChatFormatting.BOLD)
                .lore("Gamerules, dificultad, clima,", ChatFormatting.GRAY)
                .lore("hora y borde del mundo.", ChatFormatting.GRAY)
                .lore("", ChatFormatting.GRAY)
                .lore("Click para abrir", ChatFormatting.YELLOW)
                .build();
    }

    @Override
    public String getRequiredPermission() {
        // Permission node the player must hold for this module; it is checked by callers, not
        // here.
        return "adminpanel.world";
    }

    @Override
    public void open(ServerPlayer player) {
        PanelOpener.openWorldControl(player);
    }
}
