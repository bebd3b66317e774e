/*
 * Applies pranks that staff trigger on a target player, and records every one through ActionLogger
 * under the "troll" category. Lasting effects are tracked in per-player UUID sets. Each toggle
 * flips the player's membership, applies or clears a long MobEffectInstance, and returns the new
 * state. tick re-applies any tracked effect the player no longer has, so an effect lasts as long
 * as the UUID stays in its set. One-shot pranks act at once, except spin, which stores a countdown
 * that tickSpin uses up one call at a time. All state is static and is dropped per player by
 * onPlayerDisconnect.
 */
package com.galdarel.modules.troll;

import com.galdarel.modules.logging.ActionLogger;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.phys.Vec3;

public final class TrollManager {
    /**
     * 20 * 60 * 20 = 24000 ticks, which is 20 minutes at the game's 20 ticks per second. Because
     * tick re-adds effects that have gone, this length only bounds an effect if tick stops being
     * called for that player.
     */
    private static final int LONG_DURATION = 20 * 60 * 20;
    /**
     * MobEffectInstance amplifiers count from zero, so 4 here is level 5 and the zero-valued
     * amplifiers below are level 1.
     */
    private static final int LOW_GRAVITY_JUMP_AMPLIFIER = 4;
    private static final int NAUSEA_AMPLIFIER = 0;
    private static final int BLINDNESS_AMPLIFIER = 0;
    private static final int SLOWNESS_AMPLIFIER = 5;
    private static final int LAUNCH_LEVITATION_DURATION = 40;
    private static final int LAUNCH_LEVITATION_AMPLIFIER = 4;

    /**
     * Shared generator used only to pick an index into RANDOM_SOUNDS.
     */
    private static final Random RANDOM = new Random();
    /**
     * Pool for randomSound. Each of the seven entries is equally likely, since nextInt(length)
     * returns 0 to 6.
     */
    private static final SoundEvent[] RANDOM_SOUNDS = {
        SoundEvents.f_12507_,
        SoundEvents.f_11789_,
        SoundEvents.f_11922_,
        SoundEvents.f_11852_,
        SoundEvents.f_144171_,
        SoundEvents.f_11668_,
        SoundEvents.f_11880_
    };

    /**
     * Being in a set is the on/off state for one effect. The matching toggle flips it, tick
     * enforces it, hasAnyActive reads it and onPlayerDisconnect clears it.
     */
    private static final Set<UUID> LOW_GRAVITY = new HashSet<>();
    private static final Set<UUID> NAUSEA = new HashSet<>();
    private static final Set<UUID> BLINDNESS = new HashSet<>();
    private static final Set<UUID> SLOWNESS = new HashSet<>();
    private static final Set<UUID> MINING_FATIGUE = new HashSet<>();
    private static final Set<UUID> DARKNESS = new HashSet<>();
    private static final Set<UUID> GLOWING = new HashSet<>();

    /**
     * Amplifier 2 gives level 3 under the same zero-based counting.
     */
    private static final int MINING_FATIGUE_AMPLIFIER = 2;
    private static final int DARKNESS_AMPLIFIER = 0;

    /**
     * Remaining spin steps per player. 60 steps at 30 degrees each turn the player 1800 degrees,
     * which is five full turns.
     */
    private static final Map<UUID, Integer> SPIN_TICKS = new HashMap<>();
    private static final int SPIN_DURATION = 60;
    private static final float SPIN_DEGREES_PER_TICK = 30.0F;

    /**
     * Not instantiable; every member is static.
     */
    private TrollManager() {
    }

    public static boolean isLowGravity(UUID uuid) {
        return LOW_GRAVITY.contains(uuid);
    }

    /**
     * The new state is the inverse of current membership. Enabling adds the UUID before applying
     * both effects, and disabling removes it and clears the same two effect types. The log key
     * ends in _on or _off to match the returned state.
     */
    public static boolean toggleLowGravity(ServerPlayer staff, ServerPlayer target) {
        boolean newState = !isLowGravity(target.m_20148_());
        if (newState) {
            LOW_GRAVITY.add(target.m_20148_());
            applyLowGravity(target);
        } else {
            LOW_GRAVITY.remove(target.m_20148_());
            target.m_21195_(MobEffects.f_19603_);
            target.m_21195_(MobEffects.f_19591_);
        }
        log(staff, target, newState ? "troll_low_gravity_on" : "troll_low_gravity_off");
        return newState;
    }

    /**
     * The constructor arguments are effect, duration, amplifier, ambient, visible and showIcon.
     * Both effects are ambient with particles hidden but the icon shown. tick builds the same two
     * instances when re-applying.
     */
    private static void applyLowGravity(ServerPlayer target) {
        target.m_7292_(new MobEffectInstance(MobEffects.f_19603_, LONG_DURATION, LOW_GRAVITY_JUMP_AMPLIFIER, true, false, true));
        target.m_7292_(new MobEffectInstance(MobEffects.f_19591_, LONG_DURATION, 0, true, false, true));
    }

    public static boolean isNausea(UUID uuid) {
        return NAUSEA.contains(uuid);
    }

    /**
     * Same toggle pattern as low gravity with a single effect. Here the particles are visible
     * (fifth argument true).
     */
    public static boolean toggleNausea(ServerPlayer staff, ServerPlayer target) {
        boolean newState = !isNausea(target.m_20148_());
        if (newState) {
            NAUSEA.add(target.m_20148_());
            target.m_7292_(new MobEffectInstance(MobEffects.f_19604_, LONG_DURATION, NAUSEA_AMPLIFIER, true, true, true));
        } else {
            NAUSEA.remove(target.m_20148_());
            target.m_21195_(MobEffects.f_19604_);
        }
        log(staff, target, newState ? "troll_nausea_on" : "troll_nausea_off");
        return newState;
    }

    public static boolean isBlindness(UUID uuid) {
        return BLINDNESS.contains(uuid);
    }

    /**
     * Each remaining toggle follows the same add-and-apply or remove-and-clear shape. Only the
     * set, effect, amplifier and log key differ.
     */
    public static boolean toggleBlindness(ServerPlayer staff, ServerPlayer target) {
        boolean newState = !isBlindness(target.m_20148_());
        if (newState) {
            BLINDNESS.add(target.m_20148_());
            target.m_7292_(new MobEffectInstance(MobEffects.f_19610_, LONG_DURATION, BLINDNESS_AMPLIFIER, true, true, true));
        } else {
            BLINDNESS.remove(target.m_20148_());
            target.m_21195_(MobEffects.f_19610_);
        }
        log(staff, target, newState ? "troll_blindness_on" : "troll_blindness_off");
        return newState;
    }

    public static boolean isSlowness(UUID uuid) {
        return SLOWNESS.contains(uuid);
    }

    public static boolean toggleSlowness(ServerPlayer staff, ServerPlayer target) {
        boolean newState = !isSlowness(target.m_20148_());
        if (newState) {
            SLOWNESS.add(target.m_20148_());
            target.m_7292_(new MobEffectInstance(MobEffects.f_19597_, LONG_DURATION, SLOWNESS_AMPLIFIER, true, true, true));
        } else {
            SLOWNESS.remove(target.m_20148_());
            target.m_21195_(MobEffects.f_19597_);
        }
        log(staff, target, newState ? "troll_slowness_on" : "troll_slowness_off");
        return newState;
    }

    public static boolean isMiningFatigue(UUID uuid) {
        return MINING_FATIGUE.contains(uuid);
    }

    public static boolean toggleMiningFatigue(ServerPlayer staff, ServerPlayer target) {
        boolean newState = !isMiningFatigue(target.m_20148_());
        if (newState) {
            MINING_FATIGUE.add(target.m_20148_());
            target.m_7292_(new MobEffectInstance(MobEffects.f_19599_, LONG_DURATION, MINING_FATIGUE_AMPLIFIER, true, true, true));
        } else {
            MINING_FATIGUE.remove(target.m_20148_());
            target.m_21195_(MobEffects.f_19599_);
        }
        log(staff, target, newState ? "troll_mining_fatigue_on" : "troll_mining_fatigue_off");
        return newState;
    }

    public static boolean isDarkness(UUID uuid) {
        return DARKNESS.contains(uuid);
    }

    public static boolean toggleDarkness(ServerPlayer staff, ServerPlayer target) {
        boolean newState = !isDarkness(target.m_20148_());
        if (newState) {
            DARKNESS.add(target.m_20148_());
            target.m_7292_(new MobEffectInstance(MobEffects.f_216964_, LONG_DURATION, DARKNESS_AMPLIFIER, true, true, true));
        } else {
            DARKNESS.remove(target.m_20148_());
            target.m_21195_(MobEffects.f_216964_);
        }
        log(staff, target, newState ? "troll_darkness_on" : "troll_darkness_off");
        return newState;
    }

    public static boolean isGlowing(UUID uuid) {
        return GLOWING.contains(uuid);
    }

    /**
     * Unlike the other single-effect toggles, glowing hides its particles like low gravity does.
     */
    public static boolean toggleGlowing(ServerPlayer staff, ServerPlayer target) {
        boolean newState = !isGlowing(target.m_20148_());
        if (newState) {
            GLOWING.add(target.m_20148_());
            target.m_7292_(new MobEffectInstance(MobEffects.f_19619_, LONG_DURATION, 0, true, false, true));
        } else {
            GLOWING.remove(target.m_20148_());
            target.m_21195_(MobEffects.f_19619_);
        }
        log(staff, target, newState ? "troll_glowing_on" : "troll_glowing_off");
        return newState;
    }

    /**
     * Applies f_19620_ for 40 ticks (2 seconds) at amplifier 4, not ambient. It then adds 0.8
     * upward to the player's current motion rather than replacing it.
     */
    public static void launch(ServerPlayer staff, ServerPlayer target) {
        target.m_7292_(new MobEffectInstance(MobEffects.f_19620_, LAUNCH_LEVITATION_DURATION, LAUNCH_LEVITATION_AMPLIFIER, false, true, true));
        target.m_20256_(target.m_20184_().m_82520_(0.0D, 0.8D, 0.0D));
        // Set right after each motion change in this class: launch, rocket and shove.
        target.f_19864_ = true;
        log(staff, target, "troll_launch");
    }

    /**
     * The caller's text is shown unchanged in white after a red bold prefix, and only the target
     * receives it.
     */
    public static void fakeSystemMessage(ServerPlayer staff, ServerPlayer target, String message) {
        target.m_213846_(Component.m_237113_("[Servidor] ")
            .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD)
            .m_7220_(Component.m_237113_(message).m_130940_(ChatFormatting.WHITE)));
        log(staff, target, "troll_fake_message");
    }

    /**
     * put overwrites any countdown already running, so a second spin restarts at 60 steps instead
     * of adding to the remaining ones.
     */
    public static void spin(ServerPlayer staff, ServerPlayer target) {
        SPIN_TICKS.put(target.m_20148_(), SPIN_DURATION);
        log(staff, target, "troll_spin");
    }

    /**
     * Plays the sound to the target at full volume and normal pitch. It then spawns 8 particles
     * one block above the player's position, spread 0.5 on each axis with speed 0.
     */
    public static void explosionScare(ServerPlayer staff, ServerPlayer target) {
        target.m_6330_(SoundEvents.f_11913_, SoundSource.MASTER, 1.0F, 1.0F);
        target.m_284548_().m_8767_(ParticleTypes.f_123813_,
            target.m_20185_(), target.m_20186_() + 1.0D, target.m_20189_(), 8, 0.5D, 0.5D, 0.5D, 0.0D);
        log(staff, target, "troll_explosion_scare");
    }

    /**
     * A stronger launch: 80 ticks (4 seconds) at amplifier 7 plus 2.0 upward added to current
     * motion, followed by a sound.
     */
    public static void rocket(ServerPlayer staff, ServerPlayer target) {
        target.m_7292_(new MobEffectInstance(MobEffects.f_19620_, 80, 7, false, true, true));
        target.m_20256_(target.m_20184_().m_82520_(0.0D, 2.0D, 0.0D));
        target.f_19864_ = true;
        target.m_6330_(SoundEvents.f_11932_, SoundSource.MASTER, 1.0F, 1.0F);
        log(staff, target, "troll_rocket");
    }

    /**
     * The text goes through m_5661_ with true as the second argument, the same call fakeTitle
     * uses.
     */
    public static void fakeHurt(ServerPlayer staff, ServerPlayer target) {
        target.m_6330_(SoundEvents.f_12323_, SoundSource.MASTER, 1.0F, 1.0F);
        target.m_5661_(Component.m_237113_("❤ ¡Ay!")
            .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD), true);
        log(staff, target, "troll_fake_hurt");
    }

    /**
     * Without a server reference from the staff player it returns early, and nothing is broadcast
     * or logged. Otherwise every player on the list gets the message while the target stays
     * connected.
     */
    public static void fakeLeaveMessage(ServerPlayer staff, ServerPlayer target) {
        if (staff.m_20194_() == null) {
            return;
        }
        // The name comes from the target's profile, so the line reads "<name> left the game" in
        // yellow.
        staff.m_20194_().m_6846_().m_240416_(
            Component.m_237113_(target.m_36316_().getName() + " left the game")
                .m_130940_(ChatFormatting.YELLOW), false);
        log(staff, target, "troll_fake_leave");
    }

    /**
     * Built from three white segments around the target's profile name and sent only to the
     * target.
     */
    public static void fakeOp(ServerPlayer staff, ServerPlayer target) {
        target.m_213846_(Component.m_237113_("Made ").m_130940_(ChatFormatting.WHITE)
            .m_7220_(Component.m_237113_(target.m_36316_().getName()).m_130940_(ChatFormatting.WHITE))
            .m_7220_(Component.m_237113_(" a server operator").m_130940_(ChatFormatting.WHITE)));
        log(staff, target, "troll_fake_op");
    }

    /**
     * The new motion comes only from the look vector, not from current motion. Horizontal look
     * components are scaled by 1.4 and vertical is fixed at 0.45. For example, looking along +x
     * with look (1, 0, 0) gives (1.4, 0.45, 0). Looking straight up gives near-zero horizontal
     * parts, so the push is almost purely upward.
     */
    public static void shove(ServerPlayer staff, ServerPlayer target) {
        Vec3 look = target.m_20154_();
        target.m_20334_(look.f_82479_ * 1.4D, 0.45D, look.f_82481_ * 1.4D);
        target.f_19864_ = true;
        log(staff, target, "troll_shove");
    }

    /**
     * Both sounds use the WEATHER source, so the player's volume setting for that category
     * applies, unlike the MASTER sounds elsewhere.
     */
    public static void thunderScare(ServerPlayer staff, ServerPlayer target) {
        target.m_6330_(SoundEvents.f_12089_, SoundSource.WEATHER, 1.0F, 1.0F);
        target.m_6330_(SoundEvents.f_12090_, SoundSource.WEATHER, 1.0F, 1.0F);
        log(staff, target, "troll_thunder");
    }

    public static void creepyWhisper(ServerPlayer staff, ServerPlayer target) {
        target.m_213846_(Component.m_237113_("Te estoy observando...")
            .m_130944_(ChatFormatting.DARK_GRAY, ChatFormatting.ITALIC));
        // Played at 0.7 volume, quieter than the other pranks' 1.0.
        target.m_6330_(SoundEvents.f_11851_, SoundSource.MASTER, 0.7F, 1.0F);
        log(staff, target, "troll_creepy_whisper");
    }

    public static void fakeBanWarning(ServerPlayer staff, ServerPlayer target) {
        target.m_213846_(Component.m_237113_("[Servidor] ")
            .m_130944_(ChatFormatting.RED, ChatFormatting.BOLD)
            .m_7220_(Component.m_237113_("Actividad sospechosa detectada. Seras baneado.")
                .m_130940_(ChatFormatting.RED)));
        log(staff, target, "troll_fake_ban_warning");
    }

    /**
     * The index from nextInt is always within the array bounds.
     */
    public static void randomSound(ServerPlayer staff, ServerPlayer target) {
        SoundEvent sound = RANDOM_SOUNDS[RANDOM.nextInt(RANDOM_SOUNDS.length)];
        target.m_6330_(sound, SoundSource.MASTER, 1.0F, 1.0F);
        log(staff, target, "troll_random_sound");
    }

    /**
     * The caller's text is used as is, in gold and bold.
     */
    public static void fakeTitle(ServerPlayer staff, ServerPlayer target, String title) {
        target.m_5661_(Component.m_237113_(title)
            .m_130944_(ChatFormatting.GOLD, ChatFormatting.BOLD), true);
        log(staff, target, "troll_fake_title");
    }

    /**
     * Expected once per player per tick. It only adds an effect that is absent and never refreshes
     * one that is present. An effect the player loses for any reason returns on the next call
     * while the UUID stays tracked.
     */
    public static void tick(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        if (isLowGravity(uuid)) {
            if (!player.m_21023_(MobEffects.f_19603_)) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19603_, LONG_DURATION, LOW_GRAVITY_JUMP_AMPLIFIER, true, false, true));
            }
            if (!player.m_21023_(MobEffects.f_19591_)) {
                player.m_7292_(new MobEffectInstance(MobEffects.f_19591_, LONG_DURATION, 0, true, false, true));
            }
        }
        if (isNausea(uuid) && !player.m_21023_(MobEffects.f_19604_)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19604_, LONG_DURATION, NAUSEA_AMPLIFIER, true, true, true));
        }
        if (isBlindness(uuid) && !player.m_21023_(MobEffects.f_19610_)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19610_, LONG_DURATION, BLINDNESS_AMPLIFIER, true, true, true));
        }
        if (isSlowness(uuid) && !player.m_21023_(MobEffects.f_19597_)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19597_, LONG_DURATION, SLOWNESS_AMPLIFIER, true, true, true));
        }
        if (isMiningFatigue(uuid) && !player.m_21023_(MobEffects.f_19599_)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19599_, LONG_DURATION, MINING_FATIGUE_AMPLIFIER, true, true, true));
        }
        if (isDarkness(uuid) && !player.m_21023_(MobEffects.f_216964_)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_216964_, LONG_DURATION, DARKNESS_AMPLIFIER, true, true, true));
        }
        if (isGlowing(uuid) && !player.m_21023_(MobEffects.f_19619_)) {
            player.m_7292_(new MobEffectInstance(MobEffects.f_19619_, LONG_DURATION, 0, true, false, true));
        }
    }

    /**
     * Returning early on an empty map skips the UUID lookup for every player when no spin is
     * running.
     */
    public static void tickSpin(ServerPlayer player) {
        if (SPIN_TICKS.isEmpty()) {
            return;
        }
        Integer remaining = SPIN_TICKS.get(player.m_20148_());
        if (remaining == null) {
            return;
        }
        // A countdown of 60 gives 60 rotating calls, and the 61st call sees 0 and removes the
        // entry.
        if (remaining <= 0) {
            SPIN_TICKS.remove(player.m_20148_());
            return;
        }
        // The yaw keeps growing by 30 per call without being wrapped into a range.
        float newYaw = player.m_146908_() + SPIN_DEGREES_PER_TICK;
        // Teleports the player to their own position with an empty relative set, the new yaw and
        // unchanged pitch, so only the facing changes.
        player.m_264318_(player.m_284548_(), player.m_20185_(), player.m_20186_(), player.m_20189_(),
            Set.of(), newYaw, player.m_146909_());
        SPIN_TICKS.put(player.m_20148_(), remaining - 1);
    }

    /**
     * Only forgets tracking state; it removes no effects from the player. A reconnecting player
     * therefore starts with no tracked pranks and no spin.
     */
    public static void onPlayerDisconnect(UUID uuid) {
        LOW_GRAVITY.remove(uuid);
        NAUSEA.remove(uuid);
        BLINDNESS.remove(uuid);
        SLOWNESS.remove(uuid);
        MINING_FATIGUE.remove(uuid);
        DARKNESS.remove(uuid);
        GLOWING.remove(uuid);
        SPIN_TICKS.remove(uuid);
    }

    /**
     * Covers the seven effect sets only; a running spin does not count.
     */
    public static boolean hasAnyActive(UUID uuid) {
        return isLowGravity(uuid) || isNausea(uuid) || isBlindness(uuid)
            || isSlowness(uuid) || isMiningFatigue(uuid) || isDarkness(uuid) || isGlowing(uuid);
    }

    /**
     * Passes the target's UUID and profile name rather than the player object, along with the
     * "troll" category and the action key.
     */
    private static void log(ServerPlayer staff, ServerPlayer target, String action) {
        ActionLogger.log(staff, target.m_20148_(), target.m_36316_().getName(), "troll", action);
    }
}
