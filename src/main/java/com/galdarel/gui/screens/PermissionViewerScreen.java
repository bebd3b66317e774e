/*
 * Shows a read-only 54-slot view of which admin-module permission nodes a target player holds. The
 * target is kept as a UUID plus a name and is looked up again on every populate, so the header
 * shows the name even when the player is offline, while the per-module list appears only when the
 * player is online. Modules from ModuleManager are paired in order with ENTRY_SLOTS, and each icon
 * is green or red according to PermissionUtil.has.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.AdminModule;
import com.galdarel.modules.ModuleManager;
import com.galdarel.util.PermissionUtil;

import java.util.List;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;

/**
 * <p>Panel de solo lectura: muestra los permisos efectivos de un jugador ante
 * cada nodo del panel administrativo. Los nodos concedidos se muestran en verde
 * y los no concedidos en rojo. Edicion: LuckPerms u OP.</p>
 */
public class PermissionViewerScreen extends AbstractPanelScreenHandler {

    private final UUID targetUuid;
    private final String targetName;

    /**
     * These are the seven inner columns of rows one to four, which leaves the border free, for 28
     * entries in all; any module past the 28th is not shown.
     */
    private static final int[] ENTRY_SLOTS = {10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25, 28, 29, 30, 31, 32, 33, 34, 37, 38, 39, 40, 41, 42, 43};

    public PermissionViewerScreen(int syncId, Inventory playerInventory, ServerPlayer player, UUID targetUuid, String targetName) {
        super(syncId, playerInventory, player);
        this.targetUuid = targetUuid;
        this.targetName = targetName;
        // populate reads targetUuid and targetName, so it runs only after both fields are
        // assigned.
        populate();
    }

    @Override
    protected void populate() {
        fillTopBottom();

        ServerPlayer target = resolvePlayer(targetUuid);
        setDecoration(4, IconBuilder.of(Items.f_42614_)
                .name("Permisos de " + targetName, ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore(target == null ? "Jugador desconectado." : "Verde = tiene | Rojo = no tiene", ChatFormatting.GRAY)
                .lore("(Editar se hace en LuckPerms u OP.)", ChatFormatting.DARK_GRAY)
                .build());

        if (target != null) {
            List<AdminModule> modules = ModuleManager.getModules();
            // The loop stops at whichever runs out first, the module list or the slot array.
            for (int i = 0; i < modules.size() && i < ENTRY_SLOTS.length; i++) {
                AdminModule module = modules.get(i);
                String node = module.getRequiredPermission();
                boolean has = PermissionUtil.has(target, node);
                setDecoration(ENTRY_SLOTS[i], IconBuilder.of(has ? Items.f_42181_ : Items.f_42190_)
                        .name(module.getDisplayName().getString(), has ? ChatFormatting.GREEN : ChatFormatting.RED, ChatFormatting.BOLD)
                        .lore("Permiso: " + node, ChatFormatting.GRAY)
                        .lore(has ? "Estado: TIENE" : "Estado: NO tiene", has ? ChatFormatting.GREEN : ChatFormatting.RED)
                        .build());
            }
        }

        setButton(45, IconBuilder.of(Items.f_42412_).name("Volver a la ficha", ChatFormatting.GREEN).build(),
                (clicker, button) -> {
                    // The target is looked up again at click time; if they have left, the list of
                    // players opens instead, with an empty string and 0.
                    ServerPlayer back = resolvePlayer(targetUuid);
                    if (back != null) PanelOpener.openPlayerDetail(clicker, back);
                    else PanelOpener.openPlayerList(clicker, "", 0);
                });
        setButton(49, IconBuilder.of(Items.f_220211_).name("Actualizar", ChatFormatting.GOLD).build(), (clicker, button) -> refresh());
        setButton(53, IconBuilder.of(Items.f_42127_).name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD).build(), (clicker, button) -> clicker.m_6915_());
    }
}
