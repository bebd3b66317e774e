/*
 * Represents the chat moderation panel as one AdminModule. It supplies a fixed id, a display name,
 * an icon, and the permission string needed to use the module, and opening it hands the player to
 * PanelOpener.openChat.
 */
package com.galdarel.modules.chat;

import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.AdminModule;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ChatModule implements AdminModule {

    @Override
    public String getId() {
        return "chat";
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237113_("Gestion de Chat");
    }

    @Override
    public ItemStack getIcon() {
        // The icon is rebuilt on every call: a gold bold title, gray lore lines, an empty lore
        // line used as a spacer, then the yellow click hint.
        return IconBuilder.of(Items.f_42516_)
                .name("Gestion de Chat", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Limpiar chat, modo lento,", ChatFormatting.GRAY)
                .lore("silencio global y mantenimiento.", ChatFormatting.GRAY)
                .lore("", ChatFormatting.GRAY)
                .lore("Click para abrir", ChatFormatting.YELLOW)
                .build();
    }

    @Override
    public String getRequiredPermission() {
        return "adminpanel.chat";
    }

    @Override
    public void open(ServerPlayer player) {
        PanelOpener.openChat(player);
    }
}
