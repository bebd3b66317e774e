package com.galdarel.modules.utilities;

import com.galdarel.config.AdminPanelConfig;
import com.galdarel.modules.players.SpectateManager;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.player.Abilities;

/**
 * Server-side, in-memory record of the vanish/god/night-vision/speed toggles
 * applied through the utilities panel, plus fly toggling and the cleanup of
 * leftover admin effects and abilities when a player joins.
 */
public final class StaffStateManager {

    private StaffStateManager() {}

    private static final Map<UUID, Boolean> GOD_MODE = new HashMap<>();
    private static final Map<UUID, Boolean> NIGHT_VISION = new HashMap<>();
    private static final Map<UUID, Boolean> SPEED = new HashMap<>();

    private static final int LONG_DURATION = 24000; // > 18000 threshold used for "panel-applied"
    private static final int SPEED_AMPLIFIER = 2;   // Speed III

    public static boolean isGodMode(UUID id) {
        return GOD_MODE.getOrDefault(id, false);
    }

    public static boolean isGodMode(ServerPlayer player) {
        return isGodMode(player.m_20148_());
    }

    public static boolean toggleGodMode(ServerPlayer player) {
        boolean newState = !isGodMode(player);
        GOD_MODE.put(player.m_20148_(), newState);
        player.m_150110_().f_35934_ = newState;
        player.m_6885_();
        if (newState) {
            // Top up health and hunger on activation.
            AttributeInstance maxHealthAttr = player.m_21051_(Attributes.f_22276_);
            float maxHealth = maxHealthAttr != null
                    ? (float) maxHealthAttr.m_22135_()
                    : 20.0F;
            player.m_21153_(maxHealth);
            player.m_36324_().m_38705_(20);
        }
        return newState;
    }

    public static boolean isFlying(ServerPlayer player) {
        return player.m_150110_().f_35936_;
    }

    public static boolean toggleFly(ServerPlayer player) {
        Abilities abilities = player.m_150110_();
        boolean newState = !abilities.f_35936_;
        abilities.f_35936_ = newState;
        if (!newState) {
            abilities.f_35935_ = false;
        }
        player.m_6885_();
        return newState;
    }

    public static boolean isVanished(UUID id) {
        return VANISH.getOrDefault(id, false);
    }

    public static boolean isVanished(ServerPlayer player) {
        return isVanished(player.m_20148_());
    }

    /**
     * Tracks vanish state and delegates the actual world effect (invisibility,
     * tab-list and entity hiding) to {@link VanishManager}.
     */
    public static boolean toggleVanish(ServerPlayer player) {
        boolean newState = !isVanished(player);
        VANISH.put(player.m_20148_(), newState);
        if (newState) {
            VanishManager.vanish(player);
        } else {
            VanishManager.unvanish(player);
        }
        return newState;
    }

    public static boolean isNightVision(UUID id) {
        return NIGHT_VISION.getOrDefault(id, false);
    }

    public static boolean isNightVision(ServerPlayer player) {
        return isNightVision(player.m_20148_());
    }

    public static boolean toggleNightVision(ServerPlayer player) {
        boolean newState = !isNightVision(player);
        NIGHT_VISION.put(player.m_20148_(), newState);
        if (newState) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, LONG_DURATION, 0, true, false, true));
        } else {
            player.m_21195_(MobEffects.f_19611_);
        }
        return newState;
    }

    public static boolean isSpeed(UUID id) {
        return SPEED.getOrDefault(id, false);
    }

    public static boolean isSpeed(ServerPlayer player) {
        return isSpeed(player.m_20148_());
    }

    public static boolean toggleSpeed(ServerPlayer player) {
        boolean newState = !isSpeed(player);
        SPEED.put(player.m_20148_(), newState);
        if (newState) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, LONG_DURATION, SPEED_AMPLIFIER, true, false, true));
        } else {
            player.m_21195_(MobEffects.f_19596_);
        }
        return newState;
    }

    /**
     * Re-applies night vision and speed while they are toggled on, at full
     * length, so they stay above the 18000 ticks by which
     * {@link #onPlayerJoin} recognises them as the panel's.
     */
    public static void tick(ServerPlayer player) {
        UUID id = player.m_20148_();

        if (isNightVision(id)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19611_, LONG_DURATION, 0, true, false, true));
        }
        if (isSpeed(id)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19596_, LONG_DURATION, SPEED_AMPLIFIER, true, false, true));
        }
    }

    /** Emits a small burst of the configured particle at the admin's feet so
     *  others can see them flying. Hidden while vanished, spectating, or in
     *  spectator mode. */
    public static void tickFlyParticles(ServerPlayer player) {
        Abilities abilities = player.m_150110_();
        if (!abilities.f_35936_ || !abilities.f_35935_) return;
        if (VanishManager.isVanished(player)) return;
        if (SpectateManager.isSpectating(player.m_20148_())) return;
        if (player.m_5833_()) return;

        ServerLevel world = player.m_284548_();
        world.m_8767_(
                resolveFlyParticle(),
                player.m_20185_(), player.m_20186_() + 0.1, player.m_20189_(),
                3, 0.25, 0.05, 0.25, 0.0);
    }

    private static ParticleOptions resolveFlyParticle() {
        switch (AdminPanelConfig.flyParticle().toUpperCase(Locale.ROOT)) {
            case "CLOUD":
                return ParticleTypes.f_123796_;
            case "HAPPY_VILLAGER":
            case "HAPPY":
                return ParticleTypes.f_123748_;
            case "ENCHANT":
                return ParticleTypes.f_123809_;
            case "FLAME":
                return ParticleTypes.f_123744_;
            case "SOUL_FIRE_FLAME":
            case "SOUL":
                return ParticleTypes.f_123745_;
            case "HEART":
                return ParticleTypes.f_123750_;
            case "PORTAL":
                return ParticleTypes.f_123760_;
            case "DRAGON_BREATH":
            case "DRAGON":
                return ParticleTypes.f_123799_;
            case "ELECTRIC_SPARK":
            case "SPARK":
                return ParticleTypes.f_175830_;
            case "CRIT":
                return ParticleTypes.f_123797_;
            case "GLOW":
                return ParticleTypes.f_175827_;
            case "FIREWORK":
                return ParticleTypes.f_123815_;
            case "SNOWFLAKE":
                return ParticleTypes.f_175821_;
            case "WAX_ON":
                return ParticleTypes.f_175828_;
            case "TOTEM":
            case "TOTEM_OF_UNDYING":
                return ParticleTypes.f_123767_;
            default:
                return ParticleTypes.f_123810_;
        }
    }

    public static void onPlayerDisconnect(ServerPlayer player) {
        UUID id = player.m_20148_();
        // Make sure vanish is unwound first so other players regain vision of
        // the player if they quit while vanished.
        if (isVanished(id)) {
            VanishManager.unvanish(player);
        }
        VANISH.remove(id);
        GOD_MODE.remove(id);
        NIGHT_VISION.remove(id);
        SPEED.remove(id);
    }

    /**
     * True only for effects with more than 18000 ticks remaining, which is how
     * the long-running effects applied by this panel are recognised.
     */
    private static boolean isPanelEffect(ServerPlayer player, MobEffect effect) {
        MobEffectInstance instance = player.m_21124_(effect);
        return instance != null && instance.m_19557_() > 18000;
    }

    /**
     * Cleans up admin effects and abilities left over from an earlier session
     * when the matching toggle is not active, and tells the player if anything
     * was removed.
     */
    public static void onPlayerJoin(ServerPlayer player) {
        UUID id = player.m_20148_();
        boolean changed = false;

        boolean speedPersists = isSpeed(id);
        if (!speedPersists && isPanelEffect(player, MobEffects.f_19596_)) {
            player.m_21195_(MobEffects.f_19596_);
            changed = true;
        }

        boolean nightVisionPersists = isNightVision(id);
        if (!nightVisionPersists && isPanelEffect(player, MobEffects.f_19611_)) {
            player.m_21195_(MobEffects.f_19611_);
            changed = true;
        }

        Abilities abilities = player.m_150110_();
        if (!isGodMode(id) && !player.m_7500_() && !player.m_5833_()) {
            if (abilities.f_35934_) {
                abilities.f_35934_ = false;
                changed = true;
            }
        }
        // Creative/spectator manage their own flying state.
        if (!player.m_7500_() && !player.m_5833_()
                && abilities.f_35936_) {
            abilities.f_35936_ = false;
            abilities.f_35935_ = false;
            changed = true;
        }

        if (changed) {
            player.m_6885_();
            player.m_213846_(Component.m_237113_("[AdminPanel] ")
                    .m_130940_(ChatFormatting.GOLD)
                    .m_7220_(Component.m_237113_("Se limpiaron efectos/habilidades de administrador de una sesion anterior.")
                            .m_130940_(ChatFormatting.GRAY)));
        }
    }

    private static final Map<UUID, Boolean> VANISH = new HashMap<>();
}
