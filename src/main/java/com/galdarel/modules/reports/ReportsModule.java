/*
 * Adds the reports section to the admin panel: it has the id "reports", requires the
 * adminpanel.reports permission, and its open method calls PanelOpener.openReports for the player.
 * The icon's lore shows the current number of pending reports.
 */
package com.galdarel.modules.reports;

import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.AdminModule;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

public class ReportsModule implements AdminModule {

    @Override
    public String getId() {
        return "reports";
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237113_("Reportes");
    }

    @Override
    public ItemStack getIcon() {
        // Counted on every call, so the icon always shows the live pending total; this call also
        // loads the reports file if nothing has read it yet.
        int pending = ReportManager.countPending();
        IconBuilder builder = IconBuilder.of(Items.f_42614_)
                .name("Reportes", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Reportes enviados por", ChatFormatting.GRAY)
                .lore("jugadores con /report.", ChatFormatting.GRAY)
                .lore("", ChatFormatting.GRAY);
        // With zero pending, a green all-clear line replaces the count.
        if (pending > 0) {
            builder.lore("Pendientes: " + pending, ChatFormatting.YELLOW, ChatFormatting.BOLD);
        } else {
            builder.lore("Sin reportes pendientes.", ChatFormatting.GREEN);
        }
        return builder.lore("", ChatFormatting.GRAY)
                .lore("Click para abrir", ChatFormatting.YELLOW)
                .build();
    }

    @Override
    public String getRequiredPermission() {
        return "adminpanel.reports";
    }

    @Override
    public void open(ServerPlayer player) {
        PanelOpener.openReports(player, true, 0);
    }
}
