/*
 * Describes the admin utilities panel as a module: it supplies a fixed id, a display name, a menu
 * icon with descriptive lore and a permission string, and hands the player to PanelOpener when the
 * module is opened.
 */
package com.galdarel.modules.utilities;

import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.AdminModule;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class UtilitiesModule implements AdminModule {

    @Override
    public String getId() {
        return "utilities";
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237113_("Utilidades Administrativas");
    }

    @Override
    public ItemStack getIcon() {
        // The empty lore line adds a blank spacer between the description and the "Click para
        // abrir" prompt.
        return IconBuilder.of(Items.f_42686_)
                .name("Utilidades Administrativas", ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                .lore("Vanish, Fly, God Mode,", ChatFormatting.GRAY)
                .lore("teletransportes y clima/hora.", ChatFormatting.GRAY)
                .lore("", ChatFormatting.GRAY)
                .lore("Click para abrir", ChatFormatting.YELLOW)
                .build();
    }

    @Override
    public String getRequiredPermission() {
        return "adminpanel.utilities";
    }

    @Override
    public void open(ServerPlayer player) {
        // Opening is delegated entirely to PanelOpener.openUtilities, so the panel itself is built
        // there, not here.
        PanelOpener.openUtilities(player);
    }
}
