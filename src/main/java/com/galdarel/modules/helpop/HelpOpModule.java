/*
 * Represents the help-request queue as an AdminModule, and its icon shows the live pending count
 * from HelpOpManager. Building the icon can therefore trigger the manager's first load from disk.
 */
package com.galdarel.modules.helpop;

import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.AdminModule;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class HelpOpModule implements AdminModule {

    @Override
    public String getId() {
        return "helpop";
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237113_("Cola de Soporte");
    }

    @Override
    public ItemStack getIcon() {
        // Recounted on every build so the lore matches the queue: 3 pending shows "Pendientes: 3"
        // in bold yellow, and 0 shows the green empty-queue line.
        int pending = HelpOpManager.countPending();
        IconBuilder builder = IconBuilder.of(Items.f_42777_)
                .name("Cola de Soporte", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Peticiones de ayuda enviadas", ChatFormatting.GRAY)
                .lore("por jugadores con /helpop.", ChatFormatting.GRAY)
                .lore("", ChatFormatting.GRAY);
        if (pending > 0) {
            builder.lore("Pendientes: " + pending, ChatFormatting.YELLOW, ChatFormatting.BOLD);
        } else {
            builder.lore("Sin peticiones pendientes.", ChatFormatting.GREEN);
        }
        return builder.lore("", ChatFormatting.GRAY)
                .lore("Click para abrir", ChatFormatting.YELLOW)
                .build();
    }

    @Override
    public String getRequiredPermission() {
        return "adminpanel.helpop";
    }

    @Override
    public void open(ServerPlayer player) {
        // Every player opens the queue view through PanelOpener with the same fixed arguments,
        // true and 0.
        PanelOpener.openHelpOp(player, true, 0);
    }
}
