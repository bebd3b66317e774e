/*
 * Builds a menu for applying and removing a fixed set of effects on one target player, identified
 * by UUID, with the name kept for display and logging. populate() lays out a header, one button
 * per EFFECTS entry in ENTRY_SLOTS, and clear, back, refresh and close buttons. Every button
 * handler resolves the target again at click time, because the player may have logged off since
 * the menu was built. A change is followed by feedback to the clicker, an ActionLogger entry and
 * refresh().
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.logging.ActionLogger;

import java.util.List;
import java.util.UUID;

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
 * Sub-panel that applies and removes player-related {@link MobEffect}s.
 * Each effect uses a fixed 30-minute duration and a fixed amplifier;
 * left-click applies it, right-click removes it.
 */
public class PlayerEffectsScreenHandler extends AbstractPanelScreenHandler {

    /**
     * MobEffectInstance durations are counted in ticks, so 20 ticks per second × 60 × 30 gives
     * 36000 ticks, which is 1800 seconds.
     */
    private static final int DURATION = 20 * 60 * 30; // 30 minutes

    /**
     * Holds one menu entry: the effect to apply, its display label, the icon item and the
     * amplifier passed to MobEffectInstance. The amplifier is zero-based, so 0 is level 1.
     */
    private record Eff(MobEffect effect, String label, Item icon, int amplifier) {}

    /**
     * The order of this list sets the slot order: entry i goes to ENTRY_SLOTS[i]. The 17 entries
     * use slots 10 to 16, 19 to 25, and 28 to 30.
     */
    private static final List<Eff> EFFECTS = List.of(
            new Eff(MobEffects.f_19596_, "Velocidad", Items.f_42501_, 1),
            new Eff(MobEffects.f_19598_, "Prisa", Items.f_42432_, 1),
            new Eff(MobEffects.f_19600_, "Fuerza", Items.f_42593_, 0),
            new Eff(MobEffects.f_19603_, "Salto", Items.f_42648_, 1),
            new Eff(MobEffects.f_19605_, "Regeneracion", Items.f_42586_, 0),
            new Eff(MobEffects.f_19606_, "Resistencia", Items.f_42469_, 1),
            new Eff(MobEffects.f_19607_, "Resist. al fuego", Items.f_42542_, 0),
            new Eff(MobEffects.f_19608_, "Respiracion acuatica", Items.f_42529_, 0),
            new Eff(MobEffects.f_19611_, "Vision nocturna", Items.f_42677_, 0),
            new Eff(MobEffects.f_19609_, "Invisibilidad", Items.f_41904_, 0),
            new Eff(MobEffects.f_19617_, "Absorcion", Items.f_42436_, 1),
            new Eff(MobEffects.f_19618_, "Saturacion", Items.f_42580_, 0),
            new Eff(MobEffects.f_19621_, "Suerte", Items.f_42616_, 0),
            new Eff(MobEffects.f_19591_, "Caida lenta", Items.f_42402_, 0),
            new Eff(MobEffects.f_19592_, "Poder de conducto", Items.f_42364_, 0),
            new Eff(MobEffects.f_19593_, "Gracia del delfin", Items.f_42695_, 0),
            new Eff(MobEffects.f_19616_, "Impulso de vida", Items.f_42437_, 1)
    );

    /**
     * These are columns 1 to 7 of rows 1 to 3 in a nine-wide grid, 21 slots in all. An effect
     * beyond the 21st entry would not be shown, because the loop in populate stops at the shorter
     * of the two arrays.
     */
    private static final int[] ENTRY_SLOTS = {
            10, 11, 12, 13, 14, 15, 16,
            19, 20, 21, 22, 23, 24, 25,
            28, 29, 30, 31, 32, 33, 34
    };

    private final UUID targetUuid;
    private final String targetName;

    public PlayerEffectsScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player,
                                      UUID targetUuid, String targetName) {
        super(syncId, playerInventory, player);
        // Both fields must be set before populate() runs, because the button handlers and the
        // header read them.
        this.targetUuid = targetUuid;
        this.targetName = targetName;
        populate();
    }

    @Override
    protected void populate() {
        fillTopBottom();
        setDecoration(4, IconBuilder.of(Items.f_42543_)
                .name("Efectos de " + targetName, ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                .lore("Clic izquierdo: aplicar (30 min)", ChatFormatting.GRAY)
                .lore("Clic derecho: quitar", ChatFormatting.GRAY)
                .build());

        // Only hasEffect decides whether an icon shows as active. When the target is offline,
        // every entry is drawn as inactive.
        for (int i = 0; i < EFFECTS.size() && i < ENTRY_SLOTS.length; i++) {
            final Eff eff = EFFECTS.get(i);
            boolean active = hasEffect(eff);
            // The level suffix is shown only when amplifier > 0. For example, amplifier 1 gives
            // "Velocidad 2", while amplifier 0 leaves the label unchanged.
            setButton(ENTRY_SLOTS[i],
                    IconBuilder.of(eff.icon())
                            .name(eff.label() + (eff.amplifier() > 0 ? " " + (eff.amplifier() + 1) : ""),
                                    active ? ChatFormatting.GREEN : ChatFormatting.GOLD, ChatFormatting.BOLD)
                            .lore(active ? "Estado: activo" : "Estado: inactivo",
                                    active ? ChatFormatting.GREEN : ChatFormatting.GRAY)
                            .lore("", ChatFormatting.GRAY)
                            .lore("Clic izquierdo: aplicar", ChatFormatting.YELLOW)
                            .lore("Clic derecho: quitar", ChatFormatting.YELLOW)
                            .build(),
                    (clicker, button) -> {
                        // The permission check runs on every click rather than when the menu
                        // opens. A viewer who lacks it sees the buttons, but nothing happens when
                        // they click.
                        if (!requirePermission(clicker, "adminpanel.players.effects")) return;
                        ServerPlayer target = resolvePlayer(targetUuid);
                        if (target == null) {
                            clicker.m_213846_(Component.m_237113_(targetName + " ya no esta conectado.").m_130940_(ChatFormatting.RED));
                            return;
                        }
                        // Button 1 is the right click, which removes the effect. Every other
                        // button value goes to the apply branch.
                        if (button == 1) {
                            target.m_21195_(eff.effect());
                            feedback(clicker, "Quitado: " + eff.label() + ".", ChatFormatting.YELLOW);
                            // The log action adds the raw label, spaces included. For example,
                            // removing "Caida lenta" logs "effect_remove_Caida lenta".
                            ActionLogger.log(clicker, targetUuid, targetName, "players", "effect_remove_" + eff.label());
                        } else {
                            // Applying always uses the fixed DURATION and the entry's amplifier,
                            // with the boolean flags false, true, true. Clicking again builds a
                            // new instance with the same values.
                            target.m_7292_(new MobEffectInstance(eff.effect(), DURATION, eff.amplifier(), false, true, true));
                            feedback(clicker, "Aplicado: " + eff.label() + ".", ChatFormatting.GREEN);
                            ActionLogger.log(clicker, targetUuid, targetName, "players", "effect_apply_" + eff.label());
                        }
                        // Calls refresh(), the same call the Actualizar button uses, so the active
                        // or inactive state is read again after the change.
                        refresh();
                    });
        }

        setButton(48, IconBuilder.of(Items.f_42455_)
                .name("Limpiar todos los efectos", ChatFormatting.RED, ChatFormatting.BOLD)
                .lore("Quita todos los efectos del jugador.", ChatFormatting.GRAY)
                .build(), (clicker, button) -> {
            // Uses the same permission node as the single-effect buttons, so anyone who can apply
            // one effect can also clear all of them.
            if (!requirePermission(clicker, "adminpanel.players.effects")) return;
            ServerPlayer target = resolvePlayer(targetUuid);
            if (target == null) { feedback(clicker, targetName + " ya no esta conectado.", ChatFormatting.RED); return; }
            // Calls m_21219_ on the target with no filter. The button lore describes this as
            // removing all of the player's effects, not only the ones listed here.
            target.m_21219_();
            feedback(clicker, "Efectos limpiados.", ChatFormatting.GREEN);
            ActionLogger.log(clicker, targetUuid, targetName, "players", "effects_clear");
            refresh();
        });

        setButton(45, IconBuilder.of(Items.f_42412_).name("Volver a la ficha", ChatFormatting.GREEN).build(),
                (clicker, button) -> {
                    // When the target has gone offline, the back button falls back to the
                    // unfiltered player list at page 0, because the detail panel needs a live
                    // ServerPlayer.
                    ServerPlayer t = resolvePlayer(targetUuid);
                    if (t != null) PanelOpener.openPlayerDetail(clicker, t);
                    else PanelOpener.openPlayerList(clicker, "", 0);
                });
        setButton(49, IconBuilder.of(Items.f_220211_).name("Actualizar", ChatFormatting.GOLD).build(),
                (clicker, button) -> refresh());
        setButton(53, IconBuilder.of(Items.f_42127_).name("Cerrar", ChatFormatting.RED, ChatFormatting.BOLD).build(),
                (clicker, button) -> clicker.m_6915_());
    }

    /**
     * Returns false when the target cannot be resolved, so an offline player never reads as having
     * an effect.
     */
    private boolean hasEffect(Eff eff) {
        ServerPlayer target = resolvePlayer(targetUuid);
        return target != null && target.m_21023_(eff.effect());
    }
}
