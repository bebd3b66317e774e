package com.galdarel.modules.stats;

import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.AdminModule;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Modulo DASHBOARD / ESTADISTICAS.
 *
 * Todo modulo de AdminPanel expone un icono via {@link #getIcon()} para
 * aparecer en el panel principal. El icono se define en codigo usando
 * {@link IconBuilder}.
 */
public class DashboardModule implements AdminModule {

    @Override
    public String getId() {
        return "dashboard";
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237113_("Dashboard");
    }

    @Override
    public ItemStack getIcon() {
        return IconBuilder.of(Items.f_42065_)
                .name("Dashboard", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Resumen de actividad: conexiones,", ChatFormatting.GRAY)
                .lore("sanciones, reportes y mas.", ChatFormatting.GRAY)
                .lore("", ChatFormatting.GRAY)
                .lore("Click para abrir", ChatFormatting.YELLOW)
                .build();
    }

    @Override
    public String getRequiredPermission() {
        return "adminpanel.dashboard";
    }

    @Override
    public void open(ServerPlayer player) {
        PanelOpener.openDashboard(player);
    }
}
