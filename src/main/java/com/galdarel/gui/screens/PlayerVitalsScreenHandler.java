/*
 * Builds a panel for one target player, looked up again by UUID on each render and on each click,
 * so a target who leaves is detected instead of edited. The stat buttons route through adjust or
 * promptSet into applyStat, which clamps each value. The presets write to the player directly.
 * Button actions end with refresh to redraw in place. The chat prompt instead runs the close call
 * and reopens a fresh panel through PanelOpener once the answer arrives. Presets and typed values
 * are logged through ActionLogger under the players category; the +/- steps are not.
 */
package com.galdarel.gui.screens;

import com.galdarel.gui.AbstractPanelScreenHandler;
import com.galdarel.gui.IconBuilder;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.logging.ActionLogger;
import com.galdarel.util.ChatInputManager;

import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.item.Items;

/**
 * Sub-GUI to tune a player's vital stats: health, hunger and XP level.
 *
 * <p>Each stat has a read-out plus +/- buttons (left-click for a small
 * step, right-click for a big one). Clicking the value itself opens a chat
 * prompt to set an exact number. All changes apply live to the player, and the
 * screen re-renders so the new values are visible.
 */
public class PlayerVitalsScreenHandler extends AbstractPanelScreenHandler {

    /**
     * Stat codes shared by promptSet, adjust, currentStat and applyStat; their switches treat any
     * code other than HEALTH or HUNGER as XP, so the value 2 is never matched by name.
     */
    private static final int HEALTH = 0;
    private static final int HUNGER = 1;
    private static final int XP = 2;

    // Slots for the three value read-outs (row 1) and their +/- buttons (rows 2-3).
    private static final int[] VALUE_SLOTS = {11, 13, 15};
    /**
     * Index i of VALUE_SLOTS, PLUS_SLOTS and MINUS_SLOTS belongs to the same stat, in HEALTH,
     * HUNGER, XP order; each plus slot is 9 above its value slot and each minus slot 9 above that,
     * e.g. 11, 20, 29.
     */
    private static final int[] PLUS_SLOTS = {20, 22, 24};
    private static final int[] MINUS_SLOTS = {29, 31, 33};

    /**
     * Only the UUID and a copy of the name are kept, not the player object, so every action must
     * re-resolve the target; targetName is what messages show once the player is gone.
     */
    private final UUID targetUuid;
    private final String targetName;

    public PlayerVitalsScreenHandler(int syncId, Inventory playerInventory, ServerPlayer player, UUID targetUuid, String targetName) {
        super(syncId, playerInventory, player);
        this.targetUuid = targetUuid;
        this.targetName = targetName;
        // Called after both fields are assigned, because populate reads targetUuid to find the
        // player.
        populate();
    }

    @Override
    protected void populate() {
        fillTopBottom();
        // A null result means the target can't be found; only the title icon and the navigation
        // row are then drawn, so no stat button exists to act on a missing player.
        ServerPlayer target = resolvePlayer(targetUuid);
        if (target == null) {
            setDecoration(4, IconBuilder.of(Items.f_42127_)
                    .name("Jugador desconectado", ChatFormatting.RED, ChatFormatting.BOLD)
                    .lore(targetName + " ya no esta en linea.", ChatFormatting.GRAY)
                    .build());
            navigation();
            return;
        }

        setDecoration(4, IconBuilder.of(Items.f_42436_)
                .name("Vitales de " + targetName, ChatFormatting.LIGHT_PURPLE, ChatFormatting.BOLD)
                .lore("Salud, hambre y XP.", ChatFormatting.GRAY)
                .build());

        // Values are read once per render; the two floating readings are rounded up, so 7.5 shows
        // as 8 and 19.1 of 20.0 shows as "20 / 20".
        int health = (int) Math.ceil(target.m_21223_());
        int maxHealth = (int) Math.ceil(target.m_21233_());
        int hunger = target.m_36324_().m_38702_();
        int xp = target.f_36078_;

        // Value read-outs (click = type an exact number).
        setButton(VALUE_SLOTS[0], IconBuilder.of(Items.f_42497_)
                .name("Salud", ChatFormatting.RED, ChatFormatting.BOLD)
                .lore(health + " / " + maxHealth, ChatFormatting.WHITE)
                .lore("Click: fijar valor exacto", ChatFormatting.YELLOW).build(),
                (clicker, button) -> promptSet(clicker, HEALTH));

        setButton(VALUE_SLOTS[1], IconBuilder.of(Items.f_42582_)
                .name("Hambre", ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore(hunger + " / 20", ChatFormatting.WHITE)
                .lore("Click: fijar valor exacto", ChatFormatting.YELLOW).build(),
                (clicker, button) -> promptSet(clicker, HUNGER));

        setButton(VALUE_SLOTS[2], IconBuilder.of(Items.f_42612_)
                .name("Nivel de XP", ChatFormatting.GREEN, ChatFormatting.BOLD)
                .lore("Nivel " + xp, ChatFormatting.WHITE)
                .lore("Click: fijar valor exacto", ChatFormatting.YELLOW).build(),
                (clicker, button) -> promptSet(clicker, XP));

        // +/- adjustment buttons.
        plusMinus(PLUS_SLOTS[0], "+ Salud", HEALTH, 2, 5, true);
        // Arguments after the stat are the small then big step: health and hunger move by 2 or 5,
        // XP by 1 or 10.
        plusMinus(PLUS_SLOTS[1], "+ Hambre", HUNGER, 2, 5, true);
        plusMinus(PLUS_SLOTS[2], "+ XP", XP, 1, 10, true);
        // Minus buttons reuse the same steps with plus=false, which flips the sign of the delta
        // computed in plusMinus.
        plusMinus(MINUS_SLOTS[0], "- Salud", HEALTH, 2, 5, false);
        plusMinus(MINUS_SLOTS[1], "- Hambre", HUNGER, 2, 5, false);
        plusMinus(MINUS_SLOTS[2], "- XP", XP, 1, 10, false);

        // Quick presets.
        setButton(38, IconBuilder.of(Items.f_42546_).name("Curar al maximo", ChatFormatting.GREEN, ChatFormatting.BOLD).build(),
                (clicker, button) -> {
                    // Each preset checks permission and online state again at click time, since
                    // the panel may have been drawn while the target was still online.
                    if (!requirePermission(clicker, "adminpanel.players.vitals")) return;
                    ServerPlayer t = requireOnline(clicker);
                    if (t == null) return;
                    // Sets the value to the same m_21233_ reading that the read-out shows as
                    // maxHealth.
                    t.m_21153_(t.m_21233_());
                    feedback(clicker, "Salud al maximo.", ChatFormatting.GREEN);
                    log(clicker, "heal_full");
                    refresh();
                });
        setButton(40, IconBuilder.of(Items.f_42580_).name("Alimentar al maximo", ChatFormatting.GREEN, ChatFormatting.BOLD).build(),
                (clicker, button) -> {
                    if (!requirePermission(clicker, "adminpanel.players.vitals")) return;
                    ServerPlayer t = requireOnline(clicker);
                    if (t == null) return;
                    // Two values on the same m_36324_ object are set to 20, one as an int and one
                    // as a float; the read-out only shows the int one from m_38702_.
                    t.m_36324_().m_38705_(20);
                    t.m_36324_().m_38717_(20f);
                    feedback(clicker, "Hambre al maximo.", ChatFormatting.GREEN);
                    log(clicker, "feed_full");
                    refresh();
                });
        setButton(42, IconBuilder.of(Items.f_42612_).name("XP a 0", ChatFormatting.RED, ChatFormatting.BOLD).build(),
                (clicker, button) -> {
                    if (!requirePermission(clicker, "adminpanel.players.vitals")) return;
                    ServerPlayer t = requireOnline(clicker);
                    if (t == null) return;
                    // The argument is the wanted level minus f_36078_, the same difference form
                    // applyStat uses, here with a wanted value of 0; e.g. level 12 passes -12.
                    t.m_6749_(-t.f_36078_);
                    feedback(clicker, "XP puesto a 0.", ChatFormatting.YELLOW);
                    log(clicker, "xp_zero");
                    refresh();
                });

        navigation();
    }

    /** Creates a +/- button that adjusts a stat by {@code big}/{@code small}. */
    private void plusMinus(int slot, String label, int stat, int small, int big, boolean plus) {
        setButton(slot, IconBuilder.of(plus ? Items.f_42540_ : Items.f_42536_)
                .name(label, plus ? ChatFormatting.GREEN : ChatFormatting.GOLD, ChatFormatting.BOLD)
                .lore("Click izquierdo: " + (plus ? "+" : "-") + small, ChatFormatting.GRAY)
                .lore("Click derecho: " + (plus ? "+" : "-") + big, ChatFormatting.GRAY)
                .build(),
                (clicker, button) -> {
                    // Button code 1 (the lore's right-click) picks the big step, any other code
                    // the small one; e.g. button 1 on "- XP" gives 10 * -1 = -10.
                    int delta = (button == 1 ? big : small) * (plus ? 1 : -1);
                    adjust(clicker, stat, delta);
                });
    }

    /** Adds {@code delta} to a stat, clamps it to the valid range and re-renders. */
    private void adjust(ServerPlayer clicker, int stat, int delta) {
        if (!requirePermission(clicker, "adminpanel.players.vitals")) return;
        ServerPlayer t = requireOnline(clicker);
        if (t == null) return;
        // The step is added to the current value before clamping, so overshoots stop at the limit:
        // hunger 19 plus 5 is 24 and ends at 20.
        applyStat(t, stat, currentStat(t, stat) + delta);
        refresh();
    }

    /** Reads the current value of a stat. */
    private int currentStat(ServerPlayer t, int stat) {
        return switch (stat) {
            // Rounded up like the read-out, so a health of 7.5 counts as 8 before a step is added.
            case HEALTH -> (int) Math.ceil(t.m_21223_());
            case HUNGER -> t.m_36324_().m_38702_();
            default -> t.f_36078_;
        };
    }

    /** Applies a raw value to a stat, clamped to its valid range. */
    private void applyStat(ServerPlayer t, int stat, int value) {
        switch (stat) {
            // Health stays between 1 and the rounded-up maximum, so the minus buttons never reach
            // 0; with a maximum of 20.0, 25 becomes 20 and -3 becomes 1.
            case HEALTH -> t.m_21153_(Math.max(1, Math.min((int) Math.ceil(t.m_21233_()), value)));
            // Hunger is held in 0..20, matching the fixed "/ 20" shown in the read-out.
            case HUNGER -> t.m_36324_().m_38705_(Math.max(0, Math.min(20, value)));
            // XP is floored at 0 with no upper bound, and the call gets the difference from
            // f_36078_; e.g. current 5 and wanted 3 passes -2.
            default -> t.m_6749_(Math.max(0, value) - t.f_36078_);
        }
    }

    /** Prompts the admin in chat for an exact value of a stat. */
    private void promptSet(ServerPlayer clicker, int stat) {
        if (!requirePermission(clicker, "adminpanel.players.vitals")) return;
        String label = switch (stat) {
            case HEALTH -> "salud";
            case HUNGER -> "hambre (0-20)";
            default -> "nivel de XP";
        };
        // Makes the same call as the Cerrar button before prompting; the callback reopens the
        // panel through PanelOpener on every path, including cancel and bad input.
        clicker.m_6915_();
        clicker.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Escribe el valor de " + label + " o \"cancelar\":").m_130940_(ChatFormatting.YELLOW)));
        ChatInputManager.request(clicker, input -> {
            // "cancelar" is matched ignoring case but untrimmed, while numbers are trimmed before
            // parsing, so " 15 " gives 15.
            if (!input.equalsIgnoreCase("cancelar")) {
                try {
                    int value = Integer.parseInt(input.trim());
                    // The target is looked up again at answer time because the player may have
                    // left while the admin was typing.
                    ServerPlayer t = resolvePlayer(targetUuid);
                    if (t == null) {
                        feedback(clicker, targetName + " ya no esta conectado.", ChatFormatting.RED);
                    } else {
                        applyStat(t, stat, value);
                        feedback(clicker, "Valor aplicado.", ChatFormatting.GREEN);
                        // The tag holds the numeric stat code, so setting hunger to 18 logs
                        // "set_1_18".
                        log(clicker, "set_" + stat + "_" + value);
                    }
                } catch (NumberFormatException e) {
                    feedback(clicker, "Numero invalido.", ChatFormatting.RED);
                }
            }
            // A new panel is opened rather than calling refresh, since this screen was left for
            // the chat prompt.
            PanelOpener.openPlayerVitals(clicker, targetUuid, targetName);
        });
    }

    private void navigation() {
        setButton(45, IconBuilder.of(Items.f_42412_).name("Volver a la ficha", ChatFormatting.GREEN).build(),
                (clicker, button) -> {
                    // Goes back to the target's detail screen if still online, otherwise to the
                    // player list with "" and page 0.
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
     * Returns null and refreshes when the target is gone, so the redraw takes the disconnected
     * branch; callers just stop on null.
     */
    private ServerPlayer requireOnline(ServerPlayer clicker) {
        ServerPlayer t = resolvePlayer(targetUuid);
        if (t == null) {
            feedback(clicker, targetName + " ya no esta conectado.", ChatFormatting.RED);
            refresh();
        }
        return t;
    }

    /**
     * Every entry is tied to this panel's target and the "players" category; only the action tag
     * varies.
     */
    private void log(ServerPlayer clicker, String action) {
        ActionLogger.log(clicker, targetUuid, targetName, "players", action);
    }
}
