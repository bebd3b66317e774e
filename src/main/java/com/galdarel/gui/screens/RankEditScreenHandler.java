/*
 * Shows the chat-rank list held by ChatFormatManager as a column per rank (entry, move, remove),
 * plus add, reset and the default-rank entry, reading the list again on every populate. Move,
 * remove and reset change the manager, then call applyLive and refresh. Edits and additions leave
 * the screen and ask in chat through ChatInputManager. Their callbacks apply the change, push it
 * live and reopen the editor via PanelOpener. Rank buttons capture list indexes at draw time, so
 * each action refers to the order shown at the last render.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.chatformat.ChatFormatManager;
import com.galdarel.modules.chatformat.NametagManager;
import com.galdarel.modules.logging.ActionLogger;
import com.galdarel.util.ChatInputManager;

import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;

/**
 * Editor for the chat-format ranks, opened from "Editar rangos".
 *
 * <p>Shows up to 7 ranks in priority order, each with its live
 * preview, prefix and name-color. A rank can be edited (left-click = prefix,
 * right-click = color), reordered (move up/down), removed, or a new one added
 * via several chat prompts (permission → prefix → color). The default
 * (rank-less) entry can be edited too. Every change applies live to online
 * players.
 */
public class RankEditScreenHandler extends AbstractPanelScreenHandler {

    // Priority-ordered slots for up to 7 rank entries.
    private static final int[] RANK_SLOTS = {19, 20, 21, 22, 23, 24, 25};
    /**
     * Column i of RANK_SLOTS, MOVE_SLOTS and REMOVE_SLOTS acts on rank i; seven entries each,
     * matching the limit of 7 checked in promptAdd.
     */
    private static final int[] MOVE_SLOTS = {28, 29, 30, 31, 32, 33, 34};
    private static final int[] REMOVE_SLOTS = {37, 38, 39, 40, 41, 42, 43};
    /**
     * The default entry has its own slot outside the numbered columns, so moves and removals never
     * touch it.
     */
    private static final int DEFAULT_SLOT = 16;
    private static final int ADD_SLOT = 7;
    private static final int RESET_SLOT = 8;

    public RankEditScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player) {
        super(syncId, playerInventory, player);
        // Runs after the super constructor so the slots are filled from the current rank list.
        populate();
    }

    @Override
    protected void populate() {
        fillTopBottom();
        setDecoration(4, IconBuilder.of(Items.f_42656_)
                .name("Editar rangos", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Prioridad: de izquierda a derecha.", ChatFormatting.GRAY)
                .lore("Colores con '&' (ej. &c, &l).", ChatFormatting.DARK_GRAY)
                .build());

        // Indexes captured below refer to this list's order; every action ends with refresh or a
        // reopen so they are recomputed against the new list.
        List<ChatFormatManager.Rank> ranks = ChatFormatManager.getRanks();

        // Add / reset.
        setButton(ADD_SLOT, IconBuilder.of(Items.f_42616_)
                .name("Agregar rango", ChatFormatting.GREEN, ChatFormatting.BOLD)
                .lore("Rangos: " + ranks.size() + " / 7", ChatFormatting.GRAY)
                .lore("Te pedira permiso, prefijo y color.", ChatFormatting.GRAY).build(),
                (clicker, button) -> promptAdd(clicker));
        setButton(RESET_SLOT, IconBuilder.of(Items.f_41996_)
                .name("Restaurar por defecto", ChatFormatting.RED, ChatFormatting.BOLD)
                .lore("Vuelve a los rangos originales.", ChatFormatting.GRAY).build(),
                (clicker, button) -> {
                    if (!requirePermission(clicker, "adminpanel.chatformat")) return;
                    // After the reset the result is pushed live before the redraw, so online
                    // players see it at once.
                    ChatFormatManager.resetRanks();
                    applyLive(clicker);
                    feedback(clicker, "Rangos restaurados.", ChatFormatting.YELLOW);
                    ActionLogger.log(clicker, "chatformat", "reset_ranks");
                    refresh();
                });

        // Ranks in priority order.
        for (int i = 0; i < ranks.size() && i < RANK_SLOTS.length; i++) {
            ChatFormatManager.Rank rank = ranks.get(i);
            // A copy of i is needed because lambdas may only capture effectively final locals.
            int index = i;
            setButton(RANK_SLOTS[i], IconBuilder.of(Items.f_42680_)
                    .name("#" + (i + 1) + " " + rank.permission(), ChatFormatting.YELLOW, ChatFormatting.BOLD)
                    .lore("Vista: " + render(rank.prefix() + rank.nameColor() + "Nombre"), ChatFormatting.WHITE)
                    .lore("Prefijo: " + render(rank.prefix()) + "§7(" + rank.prefix() + ")", ChatFormatting.GRAY)
                    .lore("", ChatFormatting.GRAY)
                    .lore("Clic izquierdo: editar prefijo", ChatFormatting.YELLOW)
                    .lore("Clic derecho: editar color", ChatFormatting.YELLOW).build(),
                    (clicker, button) -> {
                        if (button == 1) {
                            // Button 1 edits the name colour, any other button the prefix; the
                            // setter writes by the index captured when this entry was drawn.
                            promptEdit(clicker, rank.permission() + " (color)", rank.nameColor(),
                                    value -> ChatFormatManager.setRankNameColor(index, value), "color_" + index);
                        } else {
                            promptEdit(clicker, rank.permission() + " (prefijo)", rank.prefix(),
                                    value -> ChatFormatManager.setRankPrefix(index, value), "prefix_" + index);
                        }
                    });

            setButton(MOVE_SLOTS[i], IconBuilder.of(Items.f_42155_)
                    .name("Mover " + rank.permission(), ChatFormatting.GOLD, ChatFormatting.BOLD)
                    .lore("Clic izquierdo: subir (mas prioridad)", ChatFormatting.GRAY)
                    .lore("Clic derecho: bajar (menos prioridad)", ChatFormatting.GRAY).build(),
                    (clicker, button) -> {
                        if (!requirePermission(clicker, "adminpanel.chatformat")) return;
                        // Button 1 moves down, any other up; applying live and logging happen only
                        // when the manager reports a move, but the panel redraws either way.
                        boolean moved = (button == 1) ? ChatFormatManager.moveRankDown(index)
                                : ChatFormatManager.moveRankUp(index);
                        if (moved) {
                            applyLive(clicker);
                            ActionLogger.log(clicker, "chatformat", "move_rank");
                        }
                        refresh();
                    });

            setButton(REMOVE_SLOTS[i], IconBuilder.of(Items.f_42127_)
                    .name("Eliminar " + rank.permission(), ChatFormatting.RED, ChatFormatting.BOLD)
                    .lore("Quita este rango de la lista.", ChatFormatting.GRAY).build(),
                    (clicker, button) -> {
                        if (!requirePermission(clicker, "adminpanel.chatformat")) return;
                        // Same pattern: apply and log only on true; refresh always runs so the
                        // remaining columns get indexes matching the shorter list.
                        if (ChatFormatManager.removeRank(index)) {
                            applyLive(clicker);
                            feedback(clicker, "Rango eliminado.", ChatFormatting.YELLOW);
                            ActionLogger.log(clicker, "chatformat", "remove_rank");
                        }
                        refresh();
                    });
        }

        // Default (rank-less) entry.
        ChatFormatManager.Rank def = ChatFormatManager.getDefaultRank();
        setButton(DEFAULT_SLOT, IconBuilder.of(Items.f_42680_)
                .name("Rango por defecto", ChatFormatting.GRAY, ChatFormatting.BOLD)
                .lore("Jugadores sin rango.", ChatFormatting.DARK_GRAY)
                .lore("Vista: " + render(def.prefix() + def.nameColor() + "Nombre"), ChatFormatting.WHITE)
                .lore("", ChatFormatting.GRAY)
                .lore("Clic izquierdo: editar prefijo", ChatFormatting.YELLOW)
                .lore("Clic derecho: editar color", ChatFormatting.YELLOW).build(),
                (clicker, button) -> {
                    if (button == 1) {
                        // The default entry uses method references to the manager's default
                        // setters, so no index is involved.
                        promptEdit(clicker, "por defecto (color)", def.nameColor(),
                                ChatFormatManager::setDefaultNameColor, "default_color");
                    } else {
                        promptEdit(clicker, "por defecto (prefijo)", def.prefix(),
                                ChatFormatManager::setDefaultPrefix, "default_prefix");
                    }
                });

        setButton(45, IconBuilder.of(Items.f_42412_).name("Volver a Chat y Tablist", ChatFormatting.GREEN).build(),
                (clicker, button) -> PanelOpener.openChatFormat(clicker));
        setButton(49, IconBuilder.of(Items.f_220211_).name("Actualizar", ChatFormatting.GOLD).build(),
                (clicker, button) -> refresh());
        setButton(53, IconBuilder.of(Items.f_42127_).name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD).build(),
                (clicker, button) -> clicker.m_6915_());
    }

    /** Prompts for one new value (prefix or color) and applies it live. */
    private void promptEdit(ServerPlayer clicker, String label, String current, Setter setter, String logTag) {
        // Permission is checked before leaving the screen, so a refused click leaves the panel
        // open.
        if (!requirePermission(clicker, "adminpanel.chatformat")) return;
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Nuevo valor para " + label + " (colores con '&', \"-\" para vaciar), o \"cancelar\". Actual:")
                        .m_130940_(ChatFormatting.YELLOW)));
        // The current value is sent raw with its '&' codes, or "(vacio)" when empty, so it can be
        // copied and edited.
        clicker.m_213846_(Component.m_237113_(current.isEmpty() ? "(vacio)" : current).m_130940_(ChatFormatting.GRAY));
        ChatInputManager.request(clicker, input -> {
            if (!input.equalsIgnoreCase("cancelar")) {
                // "-" is the only way to store an empty value; other input goes in untrimmed, and
                // "cancelar" in any case skips the change.
                setter.apply(input.equals("-") ? "" : input);
                applyLive(clicker);
                feedback(clicker, "Actualizado: " + label + ".", ChatFormatting.GREEN);
                ActionLogger.log(clicker, "chatformat", "rank_" + logTag);
            }
            // Reopens on every path, since the screen was left for the prompt.
            PanelOpener.openRankEdit(clicker);
        });
    }

    /** Prompts three times (permission, prefix, color) to add a new rank. */
    private void promptAdd(ServerPlayer clicker) {
        if (!requirePermission(clicker, "adminpanel.chatformat")) return;
        // The limit is checked before any prompt; addRank's false result is still handled after
        // the last answer.
        if (ChatFormatManager.getRanks().size() >= 7) {
            feedback(clicker, "Limite de rangos alcanzado (7).", ChatFormatting.RED);
            return;
        }
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Permiso del rango (ej. adminpanel.rank.helper) o \"cancelar\":")
                        .m_130940_(ChatFormatting.YELLOW)));
        // The three prompts chain: each callback sends the next question and registers the next
        // request, so answers come in the order permission, prefix, colour.
        ChatInputManager.request(clicker, permInput -> {
            // A blank permission or "cancelar" aborts before any change; the later two prompts
            // have no cancel word of their own.
            if (permInput.equalsIgnoreCase("cancelar") || permInput.isBlank()) {
                PanelOpener.openRankEdit(clicker);
                return;
            }
            String permission = permInput.trim();
            clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                    .m_7220_(Component.m_237113_("Prefijo (ej. &b[Helper] ), \"-\" para ninguno:")
                            .m_130940_(ChatFormatting.YELLOW)));
            ChatInputManager.request(clicker, prefixInput -> {
                // The prefix is kept untrimmed so a trailing space, e.g. "&b[Helper] ", still
                // separates it from the name.
                String prefix = prefixInput.equals("-") ? "" : prefixInput;
                clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                        .m_7220_(Component.m_237113_("Color del nombre (ej. &b):")
                                .m_130940_(ChatFormatting.YELLOW)));
                ChatInputManager.request(clicker, colorInput -> {
                    // A blank colour falls back to "&7"; any other input is trimmed.
                    String color = colorInput.isBlank() ? "&7" : colorInput.trim();
                    if (ChatFormatManager.addRank(permission, prefix, color)) {
                        applyLive(clicker);
                        feedback(clicker, "Rango '" + permission + "' agregado.", ChatFormatting.GREEN);
                        ActionLogger.log(clicker, "chatformat", "add_rank");
                    } else {
                        feedback(clicker, "No se pudo agregar (limite o permiso vacio).", ChatFormatting.RED);
                    }
                    PanelOpener.openRankEdit(clicker);
                });
            });
        });
    }

    private void applyLive(ServerPlayer clicker) {
        // m_20194_ is checked for null before use; tab names are refreshed and broadcast, and
        // nametags are reapplied only when nametags or tab sorting are enabled.
        if (clicker.m_20194_() != null) {
            ChatFormatManager.refreshTabNames(clicker.m_20194_());
            ChatFormatManager.broadcastTab(clicker.m_20194_());
            if (ChatFormatManager.isNametagEnabled() || ChatFormatManager.isTabSortEnabled()) {
                NametagManager.applyAll(clicker.m_20194_());
            }
        }
    }

    private static String render(String s) {
        // Null becomes empty and each '&' becomes '§', so "&c&lHi" turns into "§c§lHi".
        return s == null ? "" : s.replace('&', '§');
    }

    /** Callback for a single-value edit. */
    private interface Setter {
        void apply(String value);
    }
}
