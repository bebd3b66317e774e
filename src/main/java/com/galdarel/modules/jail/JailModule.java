/*
 * Describes the jail entry of the admin panel: its id, the name and icon shown for it, the
 * permission it requires, and what opening it does, which is handed to PanelOpener.openJail for
 * the player who clicked.
 */
package com.galdarel.modules.jail;

import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.AdminModule;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class JailModule implements AdminModule {

    @Override
    public String getId() {
        return "jail";
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237113_("Carceles");
    }

    @Override
    public ItemStack getIcon() {
        // Lore lines are added in call order, so the empty line sits between the two description
        // lines and the yellow click hint.
        return IconBuilder.of(Items.f_42025_)
            .name("Carceles", net.minecraft.ChatFormatting.DARK_GRAY, net.minecraft.ChatFormatting.BOLD)
            .lore("Crear carceles, encarcelar", net.minecraft.ChatFormatting.GRAY)
            .lore("y liberar jugadores.", net.minecraft.ChatFormatting.GRAY)
            .lore("", net.minecraft.ChatFormatting.GRAY)
            .lore("Click para abrir", net.minecraft.ChatFormatting.YELLOW)
            .build();
    }

    @Override
    public String getRequiredPermission() {
        return "adminpanel.jail";
    }

    @Override
    public void open(ServerPlayer player) {
        PanelOpener.openJail(player);
    }
}
