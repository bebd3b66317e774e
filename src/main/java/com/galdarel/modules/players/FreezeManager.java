package com.galdarel.modules.players;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.phys.Vec3;

/**
 * Freeze (and unfreeze) players.
 *
 * <p>A frozen player has their movement speed set to zero and is held at
 * the position where they were frozen: every tick their velocity is zeroed
 * and they are teleported back if they drifted from that anchor.</p>
 */
public final class FreezeManager {

    /** Players currently frozen. Keyed by player UUID. */
    private static final Set<UUID> FROZEN = new HashSet<>();

    /** Position the player should be held at while frozen. */
    private static final Map<UUID, Vec3> FROZEN_POSITIONS = new HashMap<>();

    /** Saved movement speed attribute base value before freezing. */
    private static final Map<UUID, Double> SAVED_SPEED = new HashMap<>();

    private FreezeManager() { }

    public static boolean isFrozen(UUID uuid) {
        return FROZEN.contains(uuid);
    }

    public static boolean isFrozen(ServerPlayer player) {
        return FROZEN.contains(player.m_20148_());
    }

    /**
     * Toggle freeze state. Returns the new state (true = frozen, false =
     * unfrozen).
     */
    public static boolean toggle(ServerPlayer target) {
        if (isFrozen(target)) {
            unfreeze(target);
            return false;
        } else {
            freeze(target);
            return true;
        }
    }

    public static void freeze(ServerPlayer target) {
        UUID uuid = target.m_20148_();
        FROZEN.add(uuid);
        FROZEN_POSITIONS.put(uuid, target.m_20182_());

        // Zero movement speed as an additional layer; the saved value is
        // restored on unfreeze or disconnect.
        AttributeInstance attr = target.m_21051_(Attributes.f_22279_);
        if (attr != null) {
            SAVED_SPEED.put(uuid, attr.m_22115_());
            attr.m_22100_(0.0);
        }

        target.m_20256_(Vec3.f_82478_);
        target.m_213846_(Component.m_237113_("Has sido congelado por un administrador.").m_130940_(net.minecraft.ChatFormatting.RED));
    }

    public static void unfreeze(ServerPlayer target) {
        UUID uuid = target.m_20148_();
        Vec3 anchor = FROZEN_POSITIONS.remove(uuid);
        FROZEN.remove(uuid);

        // Restore the saved movement speed (or the attribute default when none was saved).
        AttributeInstance attr = target.m_21051_(Attributes.f_22279_);
        if (attr != null) {
            Double savedSpeed = SAVED_SPEED.remove(uuid);
            attr.m_22100_(savedSpeed != null ? savedSpeed : Attributes.f_22279_.m_22082_());
        } else {
            SAVED_SPEED.remove(uuid);
        }

        // Snap back to the anchor before releasing the player.
        if (anchor != null) {
            target.m_264318_(target.m_284548_(),
                anchor.f_82479_, anchor.f_82480_, anchor.f_82481_,
                java.util.Set.of(), target.m_146908_(), target.m_146909_());
        }

        target.m_20256_(Vec3.f_82478_);
        target.f_19789_ = 0.0f;
        target.f_8906_.m_9774_(target.m_20185_(), target.m_20186_(), target.m_20189_(),
            target.m_146908_(), target.m_146909_());

        target.m_213846_(Component.m_237113_("Has sido descongelado.").m_130940_(net.minecraft.ChatFormatting.GREEN));
    }

    /** Reasserts the frozen state of the player; called every tick. */
    public static void tick(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        if (!isFrozen(uuid)) {
            return;
        }
        Vec3 anchor = FROZEN_POSITIONS.get(uuid);
        if (anchor == null) {
            // No anchor stored: take the current coords as the new anchor.
            anchor = player.m_20182_();
            FROZEN_POSITIONS.put(uuid, anchor);
        }
        resetVelocityAndPosition(player, anchor);
    }

    /**
     * Zeroes the player's velocity and fall distance, and teleports them back
     * to the anchor if they moved away from it.
     */
    private static void resetVelocityAndPosition(ServerPlayer player, Vec3 anchor) {
        player.m_20256_(Vec3.f_82478_);
        if (player.m_20182_().m_82557_(anchor) > 1.0E-4) {
            player.m_264318_(player.m_284548_(),
                anchor.f_82479_, anchor.f_82480_, anchor.f_82481_,
                java.util.Set.of(),
                player.m_146908_(), player.m_146909_());
        }
        player.f_19789_ = 0.0f;
    }

    /**
     * Called when a player disconnects — drop their state and give back the
     * saved speed, which their saved data would otherwise keep at zero.
     */
    public static void onPlayerDisconnect(ServerPlayer player) {
        UUID uuid = player.m_20148_();
        FROZEN.remove(uuid);
        FROZEN_POSITIONS.remove(uuid);
        Double savedSpeed = SAVED_SPEED.remove(uuid);
        AttributeInstance attr = player.m_21051_(Attributes.f_22279_);
        if (savedSpeed != null && attr != null) attr.m_22100_(savedSpeed);
    }
}
