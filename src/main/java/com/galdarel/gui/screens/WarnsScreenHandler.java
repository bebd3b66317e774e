/*
 * Shows up to 27 warnings for one target player in a 54-slot panel, with buttons to add a warning,
 * clear all warnings, go back and close. populate() reads the list from WarnManager each time it
 * runs. It draws one icon per warning, or an "empty" icon, and wires the buttons. Adding a warning
 * asks for the reason in chat through ChatInputManager, then always reopens this panel through
 * PanelOpener. Clearing warnings and adding them are both logged with ActionLogger against the
 * target's UUID and name.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.logging.ActionLogger;
import com.galdarel.modules.warns.WarnManager;
import com.galdarel.util.ChatInputManager;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * GUI que lista los avisos (warns) de un jugador, con opcion para agregar
 * uno nuevo (pidiendo el motivo por chat) y para borrar todos sus avisos.
 */
public class WarnsScreenHandler extends AbstractPanelScreenHandler {

    /**
     * Shows day/month and hour:minute with no year, so warnings from different years can show the
     * same text.
     */
    private static final SimpleDateFormat FMT = new SimpleDateFormat("dd/MM HH:mm");
    /**
     * The 27 slots from 9 to 35 (three rows) lie between the top filler row 0-8 and the bottom
     * filler area 36-53.
     */
    private static final int[] ENTRY_SLOTS = {
            9, 10, 11, 12, 13, 14, 15, 16, 17,
            18, 19, 20, 21, 22, 23, 24, 25, 26,
            27, 28, 29, 30, 31, 32, 33, 34, 35
    };

    /**
     * The target stays fixed for the whole life of the panel. The person who clicks may be any
     * staff member viewing it.
     */
    private final UUID targetUuid;
    private final String targetName;

    public WarnsScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player,
                              UUID targetUuid, String targetName) {
        super(syncId, playerInventory, player);
        this.targetUuid = targetUuid;
        this.targetName = targetName;
        // Both target fields are assigned before populate() runs, because populate() reads them.
        populate();
    }

    @Override
    protected void populate() {
        ItemStack filler = panelFiller();
        for (int i = 0; i < 9; i++) setDecoration(i, filler);
        // The bottom two rows are all filler. The buttons at 45, 48, 50 and 53 are set afterwards
        // into those slots.
        for (int i = 36; i < 54; i++) setDecoration(i, filler);

        // The header total uses the full list size, even when fewer entries fit in the grid below.
        List<WarnManager.Warn> warns = WarnManager.getWarns(targetUuid);

        setDecoration(4, IconBuilder.of(Items.f_42516_)
                .name("Avisos de " + targetName, ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Total: " + warns.size(), ChatFormatting.GRAY)
                .build());

        if (warns.isEmpty()) {
            setDecoration(22, IconBuilder.of(Items.f_42540_)
                    .name("Sin avisos", ChatFormatting.GREEN, ChatFormatting.BOLD)
                    .lore("Este jugador no tiene avisos.", ChatFormatting.GRAY)
                    .build());
        } else {
            // The loop stops at whichever limit comes first. With 30 warnings, the header says
            // "Total: 30" but only "Aviso #1" to "Aviso #27" are drawn.
            for (int i = 0; i < warns.size() && i < ENTRY_SLOTS.length; i++) {
                WarnManager.Warn warn = warns.get(i);
                // The warning's time is passed to Date as epoch milliseconds and formatted with
                // FMT.
                setDecoration(ENTRY_SLOTS[i], IconBuilder.of(Items.f_42614_)
                        .name("Aviso #" + (i + 1), ChatFormatting.YELLOW, ChatFormatting.BOLD)
                        .lore("Motivo: " + warn.reason(), ChatFormatting.WHITE)
                        .lore("Por: " + warn.staffName(), ChatFormatting.GRAY)
                        .lore("Fecha: " + FMT.format(new Date(warn.time())), ChatFormatting.DARK_GRAY)
                        .build());
            }
        }

        setButton(48, IconBuilder.of(Items.f_42614_).name("Agregar aviso", ChatFormatting.GREEN, ChatFormatting.BOLD)
                .lore("Escribe el motivo por chat.", ChatFormatting.GRAY)
                .build(), (clicker, b) -> promptAdd(clicker));
        setButton(50, IconBuilder.of(Items.f_42127_).name("Borrar todos los avisos", ChatFormatting.RED, ChatFormatting.BOLD)
                .lore("Elimina el historial de avisos.", ChatFormatting.GRAY)
                .build(), (clicker, b) -> {
            // Clearing needs the narrower "adminpanel.warns.clear" node, while adding only needs
            // "adminpanel.warns".
            if (!requirePermission(clicker, "adminpanel.warns.clear")) return;
            int removed = WarnManager.clearWarns(targetUuid);
            clicker.m_213846_(Component.m_237113_(removed > 0
                    ? "Borrados " + removed + " avisos."
                    : "No habia avisos.").m_130940_(ChatFormatting.YELLOW));
            // A log entry is written only when something was actually removed. Clearing an empty
            // list just shows "No habia avisos.".
            if (removed > 0) {
                ActionLogger.log(clicker, targetUuid, targetName, "warns", "clear", String.valueOf(removed));
            }
            refresh();
        });

        setButton(45, IconBuilder.of(Items.f_42412_).name("Volver a la ficha", ChatFormatting.GREEN).build(),
                (clicker, b) -> {
                    // The target is looked up by UUID when the button is clicked. If that finds no
                    // online player, the code falls back to the player list, since
                    // openPlayerDetail needs a ServerPlayer.
                    ServerPlayer t = clicker.m_20194_().m_6846_().m_11259_(targetUuid);
                    if (t != null) PanelOpener.openPlayerDetail(clicker, t);
                    else PanelOpener.openPlayerList(clicker, "", 0);
                });
        setButton(53, IconBuilder.of(Items.f_42127_).name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD).build(),
                (clicker, b) -> clicker.m_6915_());
    }

    /**
     * The permission check happens before the chat prompt, so the reply callback does not check
     * permission again. The clicker and target captured here are the ones used when the reply
     * arrives.
     */
    private void promptAdd(ServerPlayer clicker) {
        if (!requirePermission(clicker, "adminpanel.warns")) return;
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Escribe el motivo del aviso (o \"cancelar\"):")
                        .m_130940_(ChatFormatting.YELLOW)));
        ChatInputManager.request(clicker, input -> {
            // "cancelar" is matched case-insensitively on the raw input, before trimming.
            if (!input.equalsIgnoreCase("cancelar")) {
                String reason = input.trim();
                // A reply that is only spaces trims to empty and is rejected without saving a
                // warning.
                if (reason.isEmpty()) {
                    clicker.m_213846_(Component.m_237113_("Motivo vacio, cancelado.").m_130940_(ChatFormatting.RED));
                } else {
                    WarnManager.addWarn(clicker, targetUuid, targetName, reason);
                    clicker.m_213846_(Component.m_237113_("Aviso agregado a " + targetName + ".")
                            .m_130940_(ChatFormatting.GREEN));
                    ActionLogger.log(clicker, targetUuid, targetName, "warns", "add", reason);
                }
            }
            // This runs on every branch (cancel, empty reason or saved), so the clicker always
            // ends up back on this target's warning list.
            PanelOpener.openWarns(clicker, targetUuid, targetName);
        });
    }
}
