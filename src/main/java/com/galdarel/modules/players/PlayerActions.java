package com.galdarel.modules.players;

import com.galdarel.gui.screens.RemoteInventoryScreenHandler;
import com.galdarel.modules.logging.ActionLogger;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.GameType;

/**
 * Stateless actions that a staff player can perform on a target player.
 * Every action sends a chat confirmation to the staff member and appends
 * an audit log entry attributed to {@code staff}.
 */
public final class PlayerActions {

    private PlayerActions() { }

    /**
     * Moves the staff member to the target's exact position, across
     * dimensions if needed.
     */
    public static void teleportTo(ServerPlayer staff, ServerPlayer target) {
        staff.m_264318_(target.m_284548_(), target.m_20185_(), target.m_20186_(), target.m_20189_(),
            java.util.Set.of(), target.m_146908_(), target.m_146909_());
        notify(staff, "Teletransportado a " + target.m_36316_().getName() + ".");
        ActionLogger.log(staff, target.m_20148_(), target.m_36316_().getName(), "players", "teleport_to");
    }

    /**
     * Brings the target to the staff member's exact position. The target
     * receives a chat notice so they know they were moved.
     */
    public static void bringHere(ServerPlayer staff, ServerPlayer target) {
        target.m_264318_(staff.m_284548_(), staff.m_20185_(), staff.m_20186_(), staff.m_20189_(),
            java.util.Set.of(), staff.m_146908_(), staff.m_146909_());
        target.m_213846_(Component.m_237113_("Has sido teletransportado por un administrador.")
            .m_130940_(net.minecraft.ChatFormatting.YELLOW));
        notify(staff, "Has traido a " + target.m_36316_().getName() + ".");
        ActionLogger.log(staff, target.m_20148_(), target.m_36316_().getName(), "players", "bring_here");
    }

    /**
     * Restores the player to full health (max health attribute, or 20 if
     * the attribute is missing).
     */
    public static void heal(ServerPlayer staff, ServerPlayer target) {
        AttributeInstance maxHealthAttr = target.m_21051_(Attributes.f_22276_);
        float maxHealth = maxHealthAttr != null ? (float) maxHealthAttr.m_22135_() : 20.0f;
        target.m_21153_(maxHealth);
        target.m_213846_(Component.m_237113_("Has sido curado por un administrador.")
            .m_130940_(net.minecraft.ChatFormatting.GREEN));
        notify(staff, "Curaste a " + target.m_36316_().getName() + ".");
        ActionLogger.log(staff, target.m_20148_(), target.m_36316_().getName(), "players", "heal");
    }

    /**
     * Restores the player's hunger bar and saturation to full.
     */
    public static void feed(ServerPlayer staff, ServerPlayer target) {
        target.m_36324_().m_38705_(20);
        target.m_36324_().m_38717_(20.0f);
        target.m_213846_(Component.m_237113_("Has sido alimentado por un administrador.")
            .m_130940_(net.minecraft.ChatFormatting.GREEN));
        notify(staff, "Alimentaste a " + target.m_36316_().getName() + ".");
        ActionLogger.log(staff, target.m_20148_(), target.m_36316_().getName(), "players", "feed");
    }

    /**
     * Convenience wrapper: heals + feeds in one action.
     */
    public static void resetHealthAndHunger(ServerPlayer staff, ServerPlayer target) {
        heal(staff, target);
        feed(staff, target);
        ActionLogger.log(staff, target.m_20148_(), target.m_36316_().getName(), "players", "reset_vitals");
    }

    /**
     * Switches the target to the provided game type.
     */
    public static void setGameType(ServerPlayer staff, ServerPlayer target, GameType mode) {
        target.m_143403_(mode);
        target.m_213846_(Component.m_237113_("Tu modo de juego ha sido cambiado a "
            + mode.m_46405_() + " por un administrador.")
            .m_130940_(net.minecraft.ChatFormatting.YELLOW));
        notify(staff, "Cambiaste el modo de juego de " + target.m_36316_().getName()
            + " a " + mode.m_46405_() + ".");
        ActionLogger.log(staff, target.m_20148_(), target.m_36316_().getName(), "players", "gamemode_" + mode.m_46405_());
    }

    /** Toggles freeze on the target. Returns the new frozen state. */
    public static boolean toggleFreeze(ServerPlayer staff, ServerPlayer target) {
        boolean nowFrozen = FreezeManager.toggle(target);
        notify(staff, (nowFrozen ? "Congelaste a " : "Descongelaste a ")
            + target.m_36316_().getName() + ".");
        ActionLogger.log(staff, target.m_20148_(), target.m_36316_().getName(), "players",
            nowFrozen ? "freeze" : "unfreeze");
        return nowFrozen;
    }

    /**
     * Removes all mob effects from the target.
     */
    public static void clearEffects(ServerPlayer staff, ServerPlayer target) {
        target.m_21219_();
        target.m_213846_(Component.m_237113_("Tus efectos han sido eliminados por un administrador.")
            .m_130940_(net.minecraft.ChatFormatting.GRAY));
        notify(staff, "Limpiaste los efectos de " + target.m_36316_().getName() + ".");
        ActionLogger.log(staff, target.m_20148_(), target.m_36316_().getName(), "players", "clear_effects");
    }

    /**
     * Grants the target a mob effect with the given duration (in ticks) and
     * amplifier, with visible particles and icon.
     */
    public static void applyEffect(ServerPlayer staff, ServerPlayer target,
                                   MobEffect effect, int durationTicks, int amplifier) {
        target.m_7292_(new MobEffectInstance(effect, durationTicks, amplifier, false, true, true));
        notify(staff, "Aplicaste un efecto a " + target.m_36316_().getName() + ".");
        ActionLogger.log(staff, target.m_20148_(), target.m_36316_().getName(), "players", "apply_effect");
    }

    /**
     * Opens the target's live inventory for the staff member through a
     * {@link RemoteInventoryScreenHandler}. The opening itself is logged.
     */
    public static void openInventory(ServerPlayer staff, ServerPlayer target) {
        staff.m_5893_(new SimpleMenuProvider(
            (syncId, inv, p) -> new RemoteInventoryScreenHandler(syncId, inv, staff, target,
                RemoteInventoryScreenHandler.Mode.MAIN_INVENTORY),
            Component.m_237113_("Inventario de " + target.m_36316_().getName())
        ));
        ActionLogger.log(staff, target.m_20148_(), target.m_36316_().getName(), "players", "open_inventory");
    }

    /** Opens the target's ender chest for the staff member. See {@link #openInventory}. */
    public static void openEnderChest(ServerPlayer staff, ServerPlayer target) {
        staff.m_5893_(new SimpleMenuProvider(
            (syncId, inv, p) -> new RemoteInventoryScreenHandler(syncId, inv, staff, target,
                RemoteInventoryScreenHandler.Mode.ENDER_CHEST),
            Component.m_237113_("Ender Chest de " + target.m_36316_().getName())
        ));
        ActionLogger.log(staff, target.m_20148_(), target.m_36316_().getName(), "players", "open_ender_chest");
    }

    /** Chat-only confirmation for the staff member. */
    private static void notify(ServerPlayer staff, String message) {
        staff.m_213846_(Component.m_237113_("[AdminPanel] ")
            .m_130940_(net.minecraft.ChatFormatting.GOLD)
            .m_7220_(Component.m_237113_(message)
                .m_130940_(net.minecraft.ChatFormatting.GRAY)));
    }
}
