/*
 * Gives staff a grid of fourteen potion effects that act on every player on the clicker's server
 * at once. Button 1 removes the chosen effect and any other button value applies it for DURATION.
 * A separate button clears all effects from everyone. The permission check happens on each click,
 * not when the screen opens. Each action reports how many players it touched and records an entry
 * through ActionLogger.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.logging.ActionLogger;
import com.galdarel.util.PermissionUtil;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

/**
 * Aplica / quita efectos potion a TODOS los jugadores conectados.
 * Layout 6 filas con grid 2x7 para los 14 efectos.
 */
public class MassEffectScreen extends AbstractPanelScreenHandler {

    /**
     * Duration is in ticks: 6000 ticks at 20 ticks per second is 300 seconds, the five minutes
     * promised in the lore.
     */
    private static final int DURATION = 6000; // 5 minutos

    /**
     * The amplifier is zero-based, so a value of 1 applies level II and 0 applies level I.
     */
    private record Eff(MobEffect effect, String label, Item icon, int amplifier) {}

    private static final List<Eff> EFFECTS = List.of(
            new Eff(MobEffects.f_19596_, "Velocidad", Items.f_42501_, 1),
            new Eff(MobEffects.f_19603_, "Salto", Items.f_42648_, 1),
            new Eff(MobEffects.f_19591_, "Caida lenta", Items.f_42402_, 0),
            new Eff(MobEffects.f_19611_, "Vision nocturna", Items.f_42677_, 0),
            new Eff(MobEffects.f_19605_, "Regeneracion", Items.f_42586_, 0),
            new Eff(MobEffects.f_19606_, "Resistencia", Items.f_42469_, 1),
            new Eff(MobEffects.f_19607_, "Resist. al fuego", Items.f_42542_, 0),
            new Eff(MobEffects.f_19608_, "Respiracion acuatica", Items.f_42529_, 0),
            new Eff(MobEffects.f_19600_, "Fuerza", Items.f_42593_, 0),
            new Eff(MobEffects.f_19598_, "Prisa", Items.f_42432_, 1),
            new Eff(MobEffects.f_19609_, "Invisibilidad", Items.f_41904_, 0),
            new Eff(MobEffects.f_19619_, "Brillo", Items.f_42525_, 0),
            new Eff(MobEffects.f_19617_, "Absorcion", Items.f_42436_, 1),
            new Eff(MobEffects.f_19620_, "Levitacion", Items.f_42748_, 0)
    );

    /**
     * Two rows of seven slots, 10–16 and 19–25, in the same order as EFFECTS. The list and this
     * array must stay the same length.
     */
    private static final int[] ENTRY_SLOTS = {10, 11, 12, 13, 14, 15, 16, 19, 20, 21, 22, 23, 24, 25};

    public MassEffectScreen(int syncId, Inventory playerInventory, ServerPlayer player) {
        super(syncId, playerInventory, player);
        populate();
    }

    @Override
    protected void populate() {
        fillTopBottom();

        setDecoration(4,
                IconBuilder.of(Items.f_42543_)
                        .name("Efectos a todos", ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                        .lore("Clic izquierdo: aplicar (5 min)", ChatFormatting.GRAY)
                        .lore("Clic derecho: quitar", ChatFormatting.GRAY)
                        .build());

        // The loop is bounded by both lengths, so an effect with no matching slot is skipped
        // rather than causing an index error.
        for (int i = 0; i < EFFECTS.size() && i < ENTRY_SLOTS.length; i++) {
            Eff eff = EFFECTS.get(i);
            setButton(ENTRY_SLOTS[i],
                    IconBuilder.of(eff.icon())
                            .name(eff.label(), ChatFormatting.GOLD, ChatFormatting.BOLD)
                            .lore("Clic izquierdo: aplicar a todos", ChatFormatting.YELLOW)
                            .lore("Clic derecho: quitar a todos", ChatFormatting.YELLOW)
                            .build(),
                    (clicker, button) -> {
                        // Without the permission, the click only produces the refusal message. No
                        // player is touched and nothing is logged.
                        if (!requirePermission(clicker)) return;
                        int n = 0;
                        // The loop walks a copy of the player list, so it covers exactly the
                        // players present when the click began.
                        for (ServerPlayer p : new ArrayList<>(
                                clicker.m_20194_().m_6846_().m_11314_())) {
                            // Button 1 removes the effect. Every other button value, including 0,
                            // applies a new instance of it.
                            if (button == 1) {
                                p.m_21195_(eff.effect());
                            } else {
                                p.m_7292_(new MobEffectInstance(eff.effect(), DURATION,
                                        eff.amplifier(), false, true, true));
                            }
                            // The count includes every listed player, the clicker too, whether or
                            // not their effect state actually changed.
                            n++;
                        }
                        feedback(clicker,
                                (button == 1 ? "Quitado '" : "Aplicado '")
                                        + eff.label() + "' a " + n + " jugador(es).",
                                button == 1 ? ChatFormatting.YELLOW : ChatFormatting.GREEN);
                        // The log entry uses the display label, not an identifier; applying
                        // "Velocidad" records mass_effect_apply_Velocidad.
                        ActionLogger.log(clicker, "players",
                                (button == 1 ? "mass_effect_remove_" : "mass_effect_apply_")
                                        + eff.label());
                    });
        }

        setButton(40,
                IconBuilder.of(Items.f_42455_)
                        .name("Limpiar efectos de todos", ChatFormatting.RED, ChatFormatting.BOLD)
                        .lore("Quita todos los efectos a todos.", ChatFormatting.GRAY)
                        .build(),
                (clicker, button) -> {
                    // This uses the same permission as the per-effect buttons.
                    if (!requirePermission(clicker)) return;
                    int n = 0;
                    for (ServerPlayer p : new ArrayList<>(
                            clicker.m_20194_().m_6846_().m_11314_())) {
                        p.m_21219_();
                        n++;
                    }
                    feedback(clicker, "Efectos limpiados a " + n + " jugador(es).",
                            ChatFormatting.GREEN);
                    ActionLogger.log(clicker, "players", "mass_effects_clear");
                });

        // Navigation back needs no permission, so anyone who can open this screen can leave it
        // this way.
        setButton(45,
                IconBuilder.of(Items.f_42412_)
                        .name("Volver a Rendimiento", ChatFormatting.GREEN)
                        .build(),
                (clicker, button) -> PanelOpener.openPerformance(clicker));

        setButton(53,
                IconBuilder.of(Items.f_42127_)
                        .name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD)
                        .build(),
                (clicker, button) -> clicker.m_6915_());
    }

    /**
     * Sends a red refusal message when the permission check fails. Callers return as soon as this
     * yields false.
     */
    private boolean requirePermission(ServerPlayer clicker) {
        if (!PermissionUtil.has(clicker, "adminpanel.players.effects")) {
            clicker.m_213846_(Component.m_237113_("No tienes permiso para esta accion.")
                    .m_130940_(ChatFormatting.RED));
            return false;
        }
        return true;
    }
}
