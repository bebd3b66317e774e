/*
 * Describes the backup entry of the panel menu through the AdminModule methods: a fixed id, a
 * display name, an icon and the permission string it reports. Opening the entry delegates to
 * PanelOpener.openBackup.
 */
package com.galdarel.modules.backup;

import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.AdminModule;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class BackupModule implements AdminModule {

    @Override
    public String getId() {
        return "backup";
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237113_("Backups del Mundo");
    }

    @Override
    public ItemStack getIcon() {
        // ChatFormatting is written out fully qualified here because this file does not import it.
        return IconBuilder.of(Items.f_151058_)
            .name("Backups del Mundo", net.minecraft.ChatFormatting.GOLD, net.minecraft.ChatFormatting.BOLD)
            .lore("Copias del mundo y de los", net.minecraft.ChatFormatting.GRAY)
            .lore("datos del panel.", net.minecraft.ChatFormatting.GRAY)
            .lore("", net.minecraft.ChatFormatting.GRAY)
            .lore("Click para abrir", net.minecraft.ChatFormatting.YELLOW)
            .build();
    }

    @Override
    public String getRequiredPermission() {
        return "adminpanel.backup";
    }

    @Override
    public void open(ServerPlayer player) {
        PanelOpener.openBackup(player);
    }
}
