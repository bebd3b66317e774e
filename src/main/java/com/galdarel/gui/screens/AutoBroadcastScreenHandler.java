/*
 * Shows and edits the AutoBroadcastManager state: the on/off flag, the interval in seconds, the
 * message list, and an immediate send. Each state-changing click first checks
 * adminpanel.autobroadcast through requirePermission. After that it reports through feedback and
 * logs through ActionLogger, and most actions redraw with refresh. The interval and new messages
 * are typed in chat: the view closes, and the ChatInputManager callback applies the input and
 * reopens the panel through PanelOpener. The handler keeps no state of its own, so each populate
 * reads everything from the manager.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.broadcast.AutoBroadcastManager;
import com.galdarel.modules.logging.ActionLogger;
import com.galdarel.util.ChatInputManager;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;

/**
 * Panel de anuncios automáticos.
 *
 * <p>Expone toggle on/off, intervalo configurable (prompt por chat), lista
 * de mensajes editable (agregar por chat, eliminar con click derecho) y
 * "enviar ahora". Las acciones requieren {@code adminpanel.autobroadcast}.
 */
public class AutoBroadcastScreenHandler extends AbstractPanelScreenHandler {

    /**
     * 18 slots covering rows 2 and 3 of the 9-column grid. Messages past the 18th are kept by the
     * manager but not drawn.
     */
    private static final int[] ENTRY_SLOTS = {18, 19, 20, 21, 22, 23, 24, 25, 26,
                                              27, 28, 29, 30, 31, 32, 33, 34, 35};

    public AutoBroadcastScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player) {
        super(syncId, playerInventory, player);
        populate();
    }

    @Override
    protected void populate() {
        fillTopBottom();

        // These values are read once per populate, so the buttons show this snapshot until the
        // next refresh.
        boolean on = AutoBroadcastManager.isEnabled();
        int interval = AutoBroadcastManager.getIntervalSeconds();
        List<String> messages = AutoBroadcastManager.getMessages();

        setDecoration(4, IconBuilder.of(Items.f_42777_)
                .name("Anuncios Automaticos", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Mensajes: " + messages.size(), ChatFormatting.GRAY)
                .lore("Intervalo: " + interval + "s", ChatFormatting.GRAY)
                .build());

        // Toggle on/off.
        setButton(2, IconBuilder.of(on ? Items.f_42540_ : Items.f_42490_)
                        .name(on ? "ACTIVADO" : "Desactivado", on ? ChatFormatting.GREEN : ChatFormatting.GRAY,
                                ChatFormatting.BOLD)
                        .lore("Click para " + (on ? "desactivar" : "activar") + ".", ChatFormatting.YELLOW)
                        .lore(messages.isEmpty() ? "Agrega al menos un mensaje." : "Rotando " + messages.size() + " mensaje(s).",
                                ChatFormatting.DARK_GRAY)
                        .build(),
                (clicker, button) -> {
                    // The permission is checked on click, not when drawing, so the button is
                    // visible even to players who cannot use it.
                    if (!requirePermission(clicker, "adminpanel.autobroadcast")) return;
                    // toggle returns the new state, which drives both the feedback colour and the
                    // logged value.
                    boolean now = AutoBroadcastManager.toggle();
                    feedback(clicker, "Anuncios automaticos " + (now ? "activados." : "desactivados."),
                            now ? ChatFormatting.GREEN : ChatFormatting.GRAY);
                    ActionLogger.log(clicker, "autobroadcast", now ? "enabled" : "disabled");
                    this.refresh();
                });

        // Intervalo (prompt por chat).
        setButton(3, IconBuilder.of(Items.f_42524_)
                        .name("Intervalo: " + interval + "s", ChatFormatting.GOLD, ChatFormatting.BOLD)
                        .lore("Click: fijar segundos por chat", ChatFormatting.YELLOW)
                        .lore("(5 - 3600)", ChatFormatting.DARK_GRAY)
                        .build(),
                (clicker, button) -> promptInterval(clicker));

        // Agregar mensaje (prompt por chat).
        setButton(5, IconBuilder.of(Items.f_42614_)
                        .name("Agregar mensaje", ChatFormatting.GREEN, ChatFormatting.BOLD)
                        .lore("Escribe el mensaje por chat.", ChatFormatting.GRAY)
                        .lore("Soporta colores con '&' (ej. &a, &l).", ChatFormatting.DARK_GRAY)
                        .build(),
                (clicker, button) -> promptAdd(clicker));

        // Enviar el siguiente mensaje ahora mismo.
        setButton(6, IconBuilder.of(Items.f_42516_)
                        .name("Enviar ahora", ChatFormatting.YELLOW, ChatFormatting.BOLD)
                        .lore("Emite el siguiente mensaje ya.", ChatFormatting.GRAY)
                        .build(),
                (clicker, button) -> {
                    if (!requirePermission(clicker, "adminpanel.autobroadcast")) return;
                    // When sendNext returns false, nothing was sent and nothing is logged.
                    if (AutoBroadcastManager.sendNext(clicker.m_20194_())) {
                        feedback(clicker, "Anuncio enviado.", ChatFormatting.GREEN);
                        ActionLogger.log(clicker, "autobroadcast", "send_now");
                    } else {
                        feedback(clicker, "No hay mensajes que enviar.", ChatFormatting.RED);
                    }
                });

        // Lista de mensajes: click derecho = eliminar.
        if (messages.isEmpty()) {
            setDecoration(22, IconBuilder.of(Items.f_42127_)
                    .name("Sin mensajes", ChatFormatting.RED, ChatFormatting.BOLD)
                    .lore("Usa 'Agregar mensaje'.", ChatFormatting.GRAY)
                    .build());
        } else {
            // Bounded by both the message count and the slot count.
            for (int i = 0; i < messages.size() && i < ENTRY_SLOTS.length; i++) {
                // A per-iteration copy, because the lambda needs an effectively final index.
                int index = i;
                String msg = messages.get(i);
                setButton(ENTRY_SLOTS[i], IconBuilder.of(Items.f_42676_)
                                .name("#" + (i + 1), ChatFormatting.GOLD, ChatFormatting.BOLD)
                                .lore(preview(msg), ChatFormatting.WHITE)
                                .lore("", ChatFormatting.GRAY)
                                .lore("Click derecho: eliminar", ChatFormatting.RED)
                                .build(),
                        (clicker, button) -> {
                            // Left clicks do nothing on an entry. Only a right click (button 1)
                            // removes it.
                            if (button != 1) return;
                            if (!requirePermission(clicker, "adminpanel.autobroadcast")) return;
                            // Removes by the index captured when the list was drawn. Feedback and
                            // logging happen only when the manager reports success, but the list
                            // is redrawn either way so the numbering follows what remains.
                            if (AutoBroadcastManager.removeMessage(index)) {
                                feedback(clicker, "Mensaje eliminado.", ChatFormatting.YELLOW);
                                ActionLogger.log(clicker, "autobroadcast", "remove_message");
                            }
                            this.refresh();
                        });
            }
        }

        setButton(45, IconBuilder.of(Items.f_42412_)
                        .name("Volver al menu principal", ChatFormatting.GREEN)
                        .build(),
                (clicker, button) -> PanelOpener.openMainMenu(clicker));

        setButton(49, IconBuilder.of(Items.f_220211_)
                        .name("Actualizar", ChatFormatting.GOLD)
                        .build(),
                (clicker, button) -> this.refresh());

        setButton(53, IconBuilder.of(Items.f_42127_)
                        .name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD)
                        .build(),
                (clicker, button) -> clicker.m_6915_());
    }

    private static String preview(String msg) {
        // A 50-character message becomes its first 40 characters plus "...". The '&' swap runs
        // after the cut, so only codes within the kept part are converted to section-sign
        // formatting codes.
        String shown = msg.length() > 40 ? msg.substring(0, 40) + "..." : msg;
        return shown.replace('&', '\u00A7');
    }

    private void promptInterval(ServerPlayer clicker) {
        // The check runs before closing the view, so a denied player keeps the panel open.
        if (!requirePermission(clicker, "adminpanel.autobroadcast")) return;
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ")
                .m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Intervalo en segundos (5-3600) o \"cancelar\":")
                        .m_130940_(ChatFormatting.YELLOW)));
        ChatInputManager.request(clicker, input -> {
            // A cancel skips the update but still falls through to reopen the panel.
            if (!input.equalsIgnoreCase("cancelar")) {
                try {
                    // The input is trimmed and parsed. Non-numeric text goes to the catch and
                    // leaves the interval unchanged. The 5–3600 range shown in the prompt is not
                    // checked in this method.
                    AutoBroadcastManager.setIntervalSeconds(Integer.parseInt(input.trim()));
                    // The value shown is read back from the manager rather than echoed from the
                    // input.
                    feedback(clicker, "Intervalo: " + AutoBroadcastManager.getIntervalSeconds() + "s.", ChatFormatting.GREEN);
                    ActionLogger.log(clicker, "autobroadcast", "interval_" + AutoBroadcastManager.getIntervalSeconds());
                } catch (NumberFormatException e) {
                    feedback(clicker, "Numero invalido.", ChatFormatting.RED);
                }
            }
            // Reopens the panel in every case: on success, on an invalid number, and on cancel.
            PanelOpener.openAutoBroadcast(clicker);
        });
    }

    private void promptAdd(ServerPlayer clicker) {
        if (!requirePermission(clicker, "adminpanel.autobroadcast")) return;
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ")
                .m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Escribe el mensaje (colores con '&'), o \"cancelar\":")
                        .m_130940_(ChatFormatting.YELLOW)));
        ChatInputManager.request(clicker, input -> {
            if (!input.equalsIgnoreCase("cancelar")) {
                // Stored as typed, untrimmed and with its '&' codes intact. In this class, codes
                // are converted only by preview.
                AutoBroadcastManager.addMessage(input);
                feedback(clicker, "Mensaje agregado.", ChatFormatting.GREEN);
                ActionLogger.log(clicker, "autobroadcast", "add_message");
            }
            PanelOpener.openAutoBroadcast(clicker);
        });
    }
}
