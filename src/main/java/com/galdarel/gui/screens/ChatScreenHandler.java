/*
 * Builds the chat management panel: a clear-chat action plus controls for global mute, slow mode
 * and maintenance, each read from ChatManager when populate() runs and guarded by the
 * adminpanel.chat permission. Each state-changing handler logs through ActionLogger and reports to
 * the clicker; the toggles then refresh so their labels follow the new state. Setting a slow-mode
 * value goes through promptSlow, which reads a number with ChatInputManager and reopens this panel
 * through PanelOpener.openChat.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.chat.ChatManager;
import com.galdarel.modules.logging.ActionLogger;
import com.galdarel.util.ChatInputManager;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Chat management panel (toggles + actions). */
public class ChatScreenHandler extends AbstractPanelScreenHandler {

    public ChatScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player) {
        super(syncId, playerInventory, player);
        populate();
    }

    @Override
    protected void populate() {
        // Fills every slot before placing icons, so slots not set below keep the filler.
        ItemStack filler = panelFiller();
        for (int i = 0; i < SIZE; i++) setDecoration(i, filler);

        setDecoration(4, IconBuilder.of(Items.f_42516_)
                .name("Gestion de Chat", ChatFormatting.GOLD, ChatFormatting.BOLD).build());

        // Clear chat.
        setButton(20, IconBuilder.of(Items.f_42447_)
                        .name("Limpiar chat", ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .lore("Empuja el chat de todos con", ChatFormatting.GRAY)
                        .lore("lineas en blanco.", ChatFormatting.GRAY)
                        .build(),
                (clicker, b) -> {
                    // Clearing changes nothing the icons show, so unlike the toggles this handler
                    // does not refresh.
                    if (!requirePermission(clicker, "adminpanel.chat")) return;
                    ChatManager.clearChat(clicker.m_20194_());
                    ActionLogger.log(clicker, "chat", "clear_chat");
                    clicker.m_213846_(Component.m_237113_("Chat limpiado.").m_130940_(ChatFormatting.GREEN));
                });

        // Global mute toggle.
        boolean muted = ChatManager.isGlobalMuted();
        setButton(22,
                IconBuilder.of(muted ? Items.f_42127_ : Items.f_42777_)
                        .name(muted ? "Chat SILENCIADO" : "Silenciar chat global",
                                muted ? ChatFormatting.RED : ChatFormatting.GREEN, ChatFormatting.BOLD)
                        .lore(muted ? "Nadie puede hablar (salvo staff)." : "Permite hablar a todos.", ChatFormatting.GRAY)
                        .lore("Click para alternar.", ChatFormatting.YELLOW)
                        .build(),
                (clicker, b) -> {
                    if (!requirePermission(clicker, "adminpanel.chat")) return;
                    // toggleGlobalMute() returns the state after the flip; that value, not 'muted'
                    // from build time, picks the log action and the message colour.
                    boolean now = ChatManager.toggleGlobalMute();
                    ActionLogger.log(clicker, "chat", now ? "global_mute_on" : "global_mute_off");
                    clicker.m_213846_(Component.m_237113_("Chat global " + (now ? "silenciado." : "reactivado."))
                            .m_130940_(now ? ChatFormatting.RED : ChatFormatting.GREEN));
                    refresh();
                });

        // Slow mode.
        int slow = ChatManager.getSlowModeSeconds();
        // The label shows the seconds only when positive; 0 shows "OFF" in gray.
        setButton(24,
                IconBuilder.of(Items.f_42524_)
                        .name(slow > 0 ? "Modo lento: " + slow + "s" : "Modo lento: OFF",
                                slow > 0 ? ChatFormatting.GOLD : ChatFormatting.GRAY, ChatFormatting.BOLD)
                        .lore("Click izquierdo: fijar segundos por chat.", ChatFormatting.YELLOW)
                        .lore("Click derecho: desactivar.", ChatFormatting.GRAY)
                        .build(),
                (clicker, b) -> {
                    if (!requirePermission(clicker, "adminpanel.chat")) return;
                    // Button value 1 (right click, per the lore) clears slow mode at once and
                    // refreshes; any other value opens the numeric prompt.
                    if (b == 1) {
                        ChatManager.setSlowMode(0);
                        ActionLogger.log(clicker, "chat", "slowmode_off");
                        clicker.m_213846_(Component.m_237113_("Modo lento desactivado.").m_130940_(ChatFormatting.GREEN));
                        refresh();
                    } else {
                        // promptSlow does not check the permission itself, so this path relies on
                        // the check above.
                        promptSlow(clicker);
                    }
                });

        // Maintenance.
        boolean maint = ChatManager.isMaintenance();
        setButton(31,
                IconBuilder.of(maint ? Items.f_42153_ : Items.f_42110_)
                        .name(maint ? "Mantenimiento ACTIVO" : "Modo mantenimiento",
                                maint ? ChatFormatting.RED : ChatFormatting.GREEN, ChatFormatting.BOLD)
                        .lore(maint ? "Solo staff puede entrar." : "Cualquiera puede entrar.", ChatFormatting.GRAY)
                        .lore("Al activar, expulsa a los no-staff.", ChatFormatting.DARK_GRAY)
                        .lore("Click para alternar.", ChatFormatting.YELLOW)
                        .build(),
                (clicker, b) -> {
                    if (!requirePermission(clicker, "adminpanel.chat")) return;
                    // The target state is computed from the current flag because setMaintenance
                    // takes the desired value and returns a count, reported below as players
                    // expelled.
                    boolean next = !ChatManager.isMaintenance();
                    int kicked = ChatManager.setMaintenance(clicker.m_20194_(), next);
                    ActionLogger.log(clicker, "chat", next ? "maintenance_on" : "maintenance_off");
                    // The count is appended only when enabling and above zero, giving for example
                    // "Mantenimiento activado. Expulsados 3."
                    clicker.m_213846_(Component.m_237113_(
                            "Mantenimiento " + (next ? "activado." : "desactivado.")
                                    + (next && kicked > 0 ? " Expulsados " + kicked + "." : ""))
                            .m_130940_(next ? ChatFormatting.RED : ChatFormatting.GREEN));
                    refresh();
                });

        setButton(45,
                IconBuilder.of(Items.f_42412_).name("Volver al menu principal", ChatFormatting.GREEN).build(),
                (clicker, b) -> PanelOpener.openMainMenu(clicker));
        setButton(49, IconBuilder.of(Items.f_220211_).name("Actualizar", ChatFormatting.GOLD).build(),
                (clicker, b) -> refresh());
        setButton(53, IconBuilder.of(Items.f_42127_).name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD).build(),
                (clicker, b) -> clicker.m_6915_());
    }

    /**
     * Collects a slow-mode value from chat input; "cancelar" in any letter case skips everything,
     * and other input is trimmed and parsed as an int.
     */
    private void promptSlow(ServerPlayer clicker) {
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Segundos entre mensajes (0 para desactivar), o \"cancelar\":")
                        .m_130940_(ChatFormatting.YELLOW)));
        ChatInputManager.request(clicker, input -> {
            if (!input.equalsIgnoreCase("cancelar")) {
                try {
                    // A non-number such as "5s", or a value outside int range, throws
                    // NumberFormatException and only shows "Numero invalido.", leaving slow mode
                    // unchanged.
                    int secs = Integer.parseInt(input.trim());
                    // Negative numbers reach setSlowMode unchanged; the log entry clamps them to
                    // slowmode_0 and the message reports slow mode as disabled for any value of 0
                    // or less.
                    ChatManager.setSlowMode(secs);
                    ActionLogger.log(clicker, "chat", "slowmode_" + Math.max(0, secs));
                    clicker.m_213846_(Component.m_237113_(secs > 0 ? "Modo lento: " + secs + "s."
                            : "Modo lento desactivado.").m_130940_(ChatFormatting.GREEN));
                } catch (NumberFormatException e) {
                    clicker.m_213846_(Component.m_237113_("Numero invalido.").m_130940_(ChatFormatting.RED));
                }
            }
            // Reopens the chat panel in every case: applied, cancelled or invalid.
            PanelOpener.openChat(clicker);
        });
    }
}
