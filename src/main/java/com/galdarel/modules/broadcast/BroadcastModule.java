/*
 * Registers the one-off broadcast entry of the admin panel. It supplies its id, display name, icon
 * and permission node, and opens the broadcast panel through PanelOpener on click. It holds no
 * state, and each getter builds its value anew on every call.
 */
package com.galdarel.modules.broadcast;

import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.AdminModule;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class BroadcastModule implements AdminModule {

    @Override
    public String getId() {
        return "broadcast";
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237113_("Broadcast / Anuncios");
    }

    @Override
    public ItemStack getIcon() {
        // The icon shares its item and styling with the automatic-announcements module, so only
        // the lore text tells the two apart in the menu.
        return IconBuilder.of(Items.f_42777_)
            .name("Broadcast / Anuncios", net.minecraft.ChatFormatting.GOLD, net.minecraft.ChatFormatting.BOLD)
            .lore("Envia un mensaje a todo", net.minecraft.ChatFormatting.GRAY)
            .lore("el servidor.", net.minecraft.ChatFormatting.GRAY)
            .lore("", net.minecraft.ChatFormatting.GRAY)
            .lore("Click para abrir", net.minecraft.ChatFormatting.YELLOW)
            .build();
    }

    @Override
    public String getRequiredPermission() {
        // This is a separate node from "adminpanel.autobroadcast", so sending broadcasts can be
        // allowed without managing the automatic ones.
        return "adminpanel.broadcast";
    }

    @Override
    public void open(ServerPlayer player) {
        PanelOpener.openBroadcast(player);
    }
}
