/*
 * Represents the chat-format and tablist panel as one AdminModule. It supplies its id, display
 * name, icon and required permission, and opening it delegates to PanelOpener.openChatFormat.
 */
package com.galdarel.modules.chatformat;

import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.AdminModule;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ChatFormatModule implements AdminModule {

    @Override
    public String getId() {
        return "chatformat";
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237113_("Chat y Tablist");
    }

    @Override
    public ItemStack getIcon() {
        // Built fresh on each call, like the chat module's icon: gold bold title, two gray
        // description lines, an empty spacer line, then the yellow click hint.
        return IconBuilder.of(Items.f_42438_)
                .name("Chat y Tablist", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Formato del chat (rangos, colores)", ChatFormatting.GRAY)
                .lore("y personalizacion del tabulador.", ChatFormatting.GRAY)
                .lore("", ChatFormatting.GRAY)
                .lore("Click para abrir", ChatFormatting.YELLOW)
                .build();
    }

    @Override
    public String getRequiredPermission() {
        // The node string is distinct from the chat module's "adminpanel.chat".
        return "adminpanel.chatformat";
    }

    @Override
    public void open(ServerPlayer player) {
        PanelOpener.openChatFormat(player);
    }
}
