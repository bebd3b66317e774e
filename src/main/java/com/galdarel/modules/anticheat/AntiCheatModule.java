/*
 * Describes the anti-cheat entry of the panel menu through the AdminModule methods: a fixed id, a
 * display name, an icon with descriptive lore, and the permission string it reports. Opening the
 * entry hands the player to PanelOpener.openAntiCheat with 0 as the second argument.
 */
package com.galdarel.modules.anticheat;

import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.AdminModule;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class AntiCheatModule implements AdminModule {

    @Override
    public String getId() {
        return "anticheat";
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237113_("Anti-Cheat");
    }

    @Override
    public ItemStack getIcon() {
        // Each call builds a new ItemStack. The empty lore line acts as a spacer before the yellow
        // click hint.
        return IconBuilder.of(Items.f_151059_)
                .name("Anti-Cheat", ChatFormatting.DARK_RED, ChatFormatting.BOLD)
                .lore("Alertas de speed, fly, reach,", ChatFormatting.GRAY)
                .lore("cadencia de golpes y x-ray.", ChatFormatting.GRAY)
                .lore("", ChatFormatting.GRAY)
                .lore("Click para abrir", ChatFormatting.YELLOW)
                .build();
    }

    @Override
    public String getRequiredPermission() {
        return "adminpanel.anticheat";
    }

    @Override
    public void open(ServerPlayer player) {
        PanelOpener.openAntiCheat(player, 0);
    }
}
