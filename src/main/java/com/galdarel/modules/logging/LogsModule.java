package com.galdarel.modules.logging;

import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.AdminModule;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Modulo de Auditoria.
 * <p>
 * Permite a los staff consultar el historial de acciones administrativas
 * registradas por {@link ActionLogger}. Cada accion queda guardada en un
 * archivo diario con fecha, modulo, accion, staff y objetivo.
 */
public class LogsModule implements AdminModule {

    @Override
    public String getId() {
        return "logs";
    }

    @Override
    public Component getDisplayName() {
        return Component.m_237113_("Auditoria");
    }

    @Override
    public ItemStack getIcon() {
        return IconBuilder.of(Items.f_42615_)
                .name("Auditoria", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Consulta el historial de acciones", ChatFormatting.GRAY)
                .lore("administrativas del panel.", ChatFormatting.GRAY)
                .lore("", ChatFormatting.GRAY)
                .lore("Click para abrir", ChatFormatting.YELLOW)
                .build();
    }

    @Override
    public String getRequiredPermission() {
        return "adminpanel.logs";
    }

    @Override
    public void open(ServerPlayer player) {
        PanelOpener.openLogs(player, "", 0);
    }
}
