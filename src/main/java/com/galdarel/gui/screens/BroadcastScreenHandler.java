/*
 * Sends server-wide announcements in three ways: five fixed templates sent with one click, a
 * custom message typed in chat, and an on-screen overlay text typed in chat. The two chat flows
 * share one shape. They call m_6915_ on the clicker, show a prompt, then hand a callback to
 * ChatInputManager.request that validates the input, checks the "adminpanel.broadcast" permission
 * again, and calls BroadcastManager. The panel is reopened only when nothing was sent. Every
 * permission check here goes through the private one-argument requirePermission.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.broadcast.BroadcastManager;
import com.galdarel.util.ChatInputManager;
import com.galdarel.util.PermissionUtil;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;

/** Screen de broadcast / anuncios: envío inmediato con plantillas o input vía chat. */
public class BroadcastScreenHandler extends AbstractPanelScreenHandler {

    /** Mensajes de plantilla rápida (click = enviar de inmediato). */
    private static final String[] QUICK_TEMPLATES = {
            "El servidor reiniciara en 5 minutos.",
            "Recordatorio: respeten las reglas del servidor.",
            "Nuevo evento disponible, participen!",
            "Mantenimiento programado en breve.",
            "Gracias por jugar con nosotros!"
    };

    public BroadcastScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player) {
        super(syncId, playerInventory, player);
        populate();
    }

    @Override
    protected void populate() {
        fillTopBottom();

        // Encabezado
        setDecoration(4, IconBuilder.of(Items.f_42777_)
                .name("Broadcast / Anuncios", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Envia un mensaje a todo el", ChatFormatting.GRAY)
                .lore("servidor, con sonido de aviso.", ChatFormatting.GRAY)
                .lore("", ChatFormatting.GRAY)
                .lore("Tambien disponible con /broadcast", ChatFormatting.DARK_GRAY)
                .lore("<mensaje> o /anuncio <mensaje>.", ChatFormatting.DARK_GRAY)
                .build());

        // Plantillas rápidas (click = enviar directamente)
        setDecoration(18, IconBuilder.of(Items.f_42516_)
                .name("Plantillas rapidas", ChatFormatting.YELLOW, ChatFormatting.BOLD)
                .lore("Click para enviar de inmediato.", ChatFormatting.GRAY)
                .build());
        // Each template gets a button from slot 19 onward, one per entry, so the five messages
        // take slots 19-23 beside the header at 18.
        for (int i = 0; i < QUICK_TEMPLATES.length; i++) {
            // A final copy per iteration, so each lambda sends its own template.
            final String template = QUICK_TEMPLATES[i];
            setButton(19 + i, IconBuilder.of(Items.f_42516_)
                    .name(template, ChatFormatting.WHITE)
                    .lore("Click para enviar este anuncio.", ChatFormatting.GRAY)
                    .build(), (clicker, button) -> sendBroadcast(clicker, template));
        }

        // Anuncio personalizado vía chat
        setButton(40, IconBuilder.of(Items.f_42614_)
                .name("Anuncio personalizado", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Escribe el mensaje por chat.", ChatFormatting.GRAY)
                .build(), (clicker, button) -> promptCustomBroadcast(clicker));

        populateNavigation();
    }

    /**
     * Returns without sending if the permission check fails. Otherwise it passes the message to
     * BroadcastManager.broadcast with the flag true, sends the green text, and calls m_6915_ on
     * the clicker.
     */
    private void sendBroadcast(ServerPlayer clicker, String message) {
        if (!requirePermission(clicker)) return;
        BroadcastManager.broadcast(clicker.m_20194_(), clicker, message, true);
        clicker.m_213846_(Component.m_237113_("Anuncio enviado.").m_130940_(ChatFormatting.GREEN));
        clicker.m_6915_();
    }

    /**
     * The prompt is shown after m_6915_, and the typed line is handled later by the callback given
     * to ChatInputManager.request.
     */
    private void promptOverlayBroadcast(ServerPlayer clicker) {
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Escribe el anuncio en pantalla (colores con &, o \"cancelar\"):")
                        .m_130940_(ChatFormatting.YELLOW)));
        ChatInputManager.request(clicker, input -> {
            // "cancelar" is matched case-insensitively against the raw input before trimming. A
            // cancel skips straight to reopening the panel.
            if (!input.equalsIgnoreCase("cancelar")) {
                String message = input.trim();
                // Blank or whitespace-only input gets the red invalid text and then falls through
                // to reopen the panel.
                if (message.isEmpty()) {
                    clicker.m_213846_(Component.m_237113_("Mensaje invalido.").m_130940_(ChatFormatting.RED));
                } else if (requirePermission(clicker)) {
                    BroadcastManager.broadcastOverlay(clicker.m_20194_(), message);
                    clicker.m_213846_(Component.m_237113_("Anuncio en pantalla enviado.")
                            .m_130940_(ChatFormatting.GREEN));
                    // This return is the only path that skips reopening the panel after the
                    // overlay is sent.
                    return;
                }
            }
            PanelOpener.openBroadcast(clicker);
        });
    }

    /**
     * Same flow as the overlay prompt, but it sends a normal broadcast with the flag true, and a
     * cancel reopens the panel through an explicit early return.
     */
    private void promptCustomBroadcast(ServerPlayer clicker) {
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Escribe el anuncio a enviar (o \"cancelar\"):")
                        .m_130940_(ChatFormatting.YELLOW)));
        ChatInputManager.request(clicker, input -> {
            if (input.equalsIgnoreCase("cancelar")) {
                PanelOpener.openBroadcast(clicker);
                return;
            }
            // The trimmed text is what gets checked and sent, so surrounding spaces never reach
            // BroadcastManager.
            String message = input.trim();
            if (message.isEmpty()) {
                clicker.m_213846_(Component.m_237113_("Mensaje invalido.").m_130940_(ChatFormatting.RED));
            } else if (requirePermission(clicker)) {
                BroadcastManager.broadcast(clicker.m_20194_(), clicker, message, true);
                clicker.m_213846_(Component.m_237113_("Anuncio enviado.").m_130940_(ChatFormatting.GREEN));
                return;
            }
            // Reached after invalid input or a failed permission check, and it returns the player
            // to this panel.
            PanelOpener.openBroadcast(clicker);
        });
    }

    private void populateNavigation() {
        // Anuncio en pantalla (overlay en la hotbar de todos).
        setButton(42, IconBuilder.of(Items.f_42054_)
                .name("Anuncio en pantalla", ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                .lore("Muestra el texto encima de la", ChatFormatting.GRAY)
                .lore("hotbar de todos (colores con &).", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            if (!requirePermission(clicker)) return;
            promptOverlayBroadcast(clicker);
        });

        setButton(48, IconBuilder.of(Items.f_42737_)
                .name("Volver al menu principal", ChatFormatting.GREEN).build(),
                (clicker, button) -> PanelOpener.openMainMenu(clicker));

        setButton(50, IconBuilder.of(Items.f_42127_)
                .name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD).build(),
                (clicker, button) -> clicker.m_6915_());
    }

    /**
     * Sends a red text and returns false when PermissionUtil.has rejects "adminpanel.broadcast".
     * It sits beside the inherited two-argument requirePermission used by the other screens.
     */
    private boolean requirePermission(ServerPlayer clicker) {
        if (!PermissionUtil.has(clicker, "adminpanel.broadcast")) {
            clicker.m_213846_(Component.m_237113_("No tienes permiso para esta accion.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }
        return true;
    }
}
