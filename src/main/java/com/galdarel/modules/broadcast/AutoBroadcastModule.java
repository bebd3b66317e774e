/*
 * Registers the automatic-announcements entry of the admin panel. It reports a fixed id, display
 * name, menu icon and permission node, and when clicked it hands the player to
 * PanelOpener.openAutoBroadcast. It keeps no state, so every call returns freshly built values.
 */
package com.galdarel.modules.broadcast;

import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.AdminModule;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class AutoBroadcastModule implements AdminModule {

    @Override
    public String getId() {
        return "autobroadcast";
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237113_("Anuncios Automaticos");
    }

    @Override
    public ItemStack getIcon() {
        // A new icon stack is built on each call. The blank gray lore line only adds a spacer
        // between the description and the yellow click hint.
        return IconBuilder.of(Items.f_42777_)
            .name("Anuncios Automaticos", net.minecraft.ChatFormatting.GOLD, net.minecraft.ChatFormatting.BOLD)
            .lore("Mensajes que se envian solos", net.minecraft.ChatFormatting.GRAY)
            .lore("cada cierto intervalo.", net.minecraft.ChatFormatting.GRAY)
            .lore("", net.minecraft.ChatFormatting.GRAY)
            .lore("Click para abrir", net.minecraft.ChatFormatting.YELLOW)
            .build();
    }

    @Override
    public String getRequiredPermission() {
        // This node differs from the one-off broadcast module's "adminpanel.broadcast", so each
        // panel can be granted separately.
        return "adminpanel.autobroadcast";
    }

    @Override
    public void open(ServerPlayer player) {
        // All panel logic lives behind PanelOpener; this module only routes the click.
        PanelOpener.openAutoBroadcast(player);
    }
}
