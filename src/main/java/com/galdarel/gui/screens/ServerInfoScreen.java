/*
 * Builds a read-only server information panel as a snapshot taken whenever populate runs. The
 * constructor calls populate right away, and the Actualizar button calls refresh. populate first
 * covers every slot with filler and then overwrites chosen slots with icons. The icons show the
 * game version, uptime, online and maximum players, the loaded mod count, TPS, players per loaded
 * level, difficulty and whitelist state. If the player's server lookup returns null, only the
 * title and a back button are placed.
 */
package com.galdarel.gui.screens;

import com.galdarel.AdminPanelMod;
import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.performance.PerformanceActions;
import com.galdarel.modules.whitelist.WhitelistActions;

import net.minecraft.ChatFormatting;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraftforge.fml.ModList;

/**
 * Panel de informacion general del servidor (jugadores por mundo, version de MC,
 * mods cargados, uptime, TPS, dificultad y whitelist).
 */
public class ServerInfoScreen extends AbstractPanelScreenHandler {

    public ServerInfoScreen(int syncId, Inventory playerInventory, ServerPlayer player) {
        super(syncId, playerInventory, player);
        populate();
    }

    @Override
    protected void populate() {
        ItemStack filler = panelFiller();
        // Every slot gets filler first, so slots that no icon overwrites still show the panel
        // background instead of staying empty.
        for (int i = 0; i < SIZE; i++) setDecoration(i, filler);

        MinecraftServer server = player.m_20194_();

        setDecoration(4, IconBuilder.of(Items.f_42065_).name("Informacion del servidor", ChatFormatting.GOLD, ChatFormatting.BOLD).build());

        // Without a server, no server-dependent value can be read, so the method stops after the
        // title and a back button. Slot 49 is the back button here, but it is Actualizar in the
        // normal path.
        if (server == null) {
            setButton(49, IconBuilder.of(Items.f_42412_).name("Volver", ChatFormatting.GREEN).build(),
                (clicker, btn) -> PanelOpener.openPerformance(clicker));
            return;
        }

        // The version comes from the mod list entry registered as "minecraft". If that entry is
        // missing, "?" is shown instead.
        String mcVersion = ModList.get().getModContainerById("minecraft")
            .map(c -> c.getModInfo().getVersion().toString())
            .orElse("?");
        int mods = ModList.get().getMods().size();

        // Version de Minecraft / entorno
        setDecoration(20, IconBuilder.of(Items.f_42276_)
            .name("Version", ChatFormatting.GREEN, ChatFormatting.BOLD)
            .lore("Minecraft " + mcVersion, ChatFormatting.GRAY)
            .build());

        // Uptime
        setDecoration(21, IconBuilder.of(Items.f_42524_)
            .name("Uptime", ChatFormatting.GREEN, ChatFormatting.BOLD)
            .lore(uptime(), ChatFormatting.GRAY)
            .build());

        // Jugadores conectados
        setDecoration(22, IconBuilder.of(Items.f_42680_)
            .name("Jugadores", ChatFormatting.GREEN, ChatFormatting.BOLD)
            .lore(server.m_7416_() + " / " + server.m_7418_() + " conectados", ChatFormatting.GRAY)
            .build());

        // Mods cargados
        setDecoration(23, IconBuilder.of(Items.f_41997_)
            .name("Mods", ChatFormatting.GREEN, ChatFormatting.BOLD)
            .lore(mods + " cargados", ChatFormatting.GRAY)
            .build());

        // TPS
        setDecoration(24, IconBuilder.of(Items.f_42451_)
            .name("TPS", ChatFormatting.GREEN, ChatFormatting.BOLD)
            .lore(String.format("%.1f", PerformanceActions.currentTps(server)) + " / 20.0", ChatFormatting.GRAY)
            .build());

        // Jugadores por mundo
        IconBuilder perDimension = IconBuilder.of(Items.f_42584_)
            .name("Jugadores por dimension", ChatFormatting.GREEN, ChatFormatting.BOLD);
        // Each loaded level adds one lore line to the same icon, made of its key's id text and the
        // size of its player list. As a result, the tooltip grows with the number of levels.
        for (ServerLevel world : server.m_129785_()) {
            String dim = world.m_46472_().m_135782_().toString();
            perDimension.lore(dim + ": " + world.m_6907_().size(), ChatFormatting.GRAY);
        }
        setDecoration(30, perDimension.build());

        // Dificultad y whitelist (solo lectura)
        String difficulty;
        // Any exception while reading the difficulty is turned into "?", so one failing lookup
        // cannot stop the rest of the panel from being built.
        try {
            difficulty = server.m_129783_().m_46791_().m_19036_();
        } catch (Exception e) {
            difficulty = "?";
        }
        setDecoration(31, IconBuilder.of(Items.f_42383_)
            .name("Dificultad", ChatFormatting.GREEN, ChatFormatting.BOLD)
            .lore(difficulty, ChatFormatting.GRAY)
            .build());

        boolean whitelist;
        // If the whitelist check fails, the panel shows the disabled icon, gray name and
        // "Desactivada".
        try {
            whitelist = WhitelistActions.isEnabled(server);
        } catch (Exception e) {
            whitelist = false;
        }
        setDecoration(32, IconBuilder.of(whitelist ? Items.f_42540_ : Items.f_42490_)
            .name("Whitelist", whitelist ? ChatFormatting.GREEN : ChatFormatting.GRAY, ChatFormatting.BOLD)
            .lore(whitelist ? "Activada" : "Desactivada", ChatFormatting.GRAY)
            .build());

        // Navegacion
        setButton(45, IconBuilder.of(Items.f_42412_).name("Volver a Rendimiento", ChatFormatting.GREEN).build(),
            (clicker, btn) -> PanelOpener.openPerformance(clicker));
        setButton(49, IconBuilder.of(Items.f_220211_).name("Actualizar", ChatFormatting.GOLD).build(),
            (clicker, btn) -> refresh());
        setButton(53, IconBuilder.of(Items.f_42127_).name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD).build(),
            (clicker, btn) -> clicker.m_6915_());
    }

    /** Uptime del servidor formateado (ej: "2d 4h 13min"). */
    private static String uptime() {
        // Whole seconds since AdminPanelMod.START_TIME, clamped at 0 so the count cannot go
        // negative if the clock reads earlier than the start time. For example, 187980 s gives
        // days 187980/86400 = 2, hours 15180/3600 = 4 and minutes 780/60 = 13, which prints "2d 4h
        // 13min".
        long seconds = Math.max(0, (System.currentTimeMillis() - AdminPanelMod.START_TIME) / 1000);
        long days = seconds / 86400;
        long hours = (seconds % 86400) / 3600;
        long minutes = (seconds % 3600) / 60;

        StringBuilder sb = new StringBuilder();
        if (days > 0) sb.append(days).append("d ");
        // Hours are printed whenever days are, even if they are zero, as in "1d 0h 5min". Under
        // one hour only "Xmin" is shown, and 59 seconds gives "0min".
        if (hours > 0 || days > 0) sb.append(hours).append("h ");
        sb.append(minutes).append("min");
        return sb.toString();
    }
}
