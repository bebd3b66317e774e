/*
 * Plain stand-in of Minecraft's MobEffectInstance for the stand-in host: an effect with its
 * duration in ticks (-1 = infinite), amplifier and the ambient / visible / icon flags.
 */
package net.minecraft.world.effect;

import net.minecraft.world.entity.LivingEntity;

public class MobEffectInstance {
    /** INFINITE_DURATION */
    public static final int f_267444_ = -1;

    private final MobEffect effect;
    private int duration;
    private int amplifier;
    private boolean ambient;
    private boolean visible;
    private boolean showIcon;

    public MobEffectInstance(MobEffect effect, int duration, int amplifier, boolean ambient, boolean visible,
                             boolean showIcon) {
        this.effect = effect;
        this.duration = duration;
        this.amplifier = amplifier;
        this.ambient = ambient;
        this.visible = visible;
        this.showIcon = showIcon;
    }

    /** getEffect */
    public MobEffect m_19544_() {
        return effect;
    }

    /** getDuration (-1 when infinite) */
    public int m_19557_() {
        return duration;
    }

    /** getAmplifier */
    public int m_19564_() {
        return amplifier;
    }

    /**
     * update(other): takes the other instance's values when it is stronger, or as strong and
     * longer (infinite counts as longest). True when anything changed.
     */
    public boolean m_19558_(MobEffectInstance other) {
        boolean changed = false;
        if (other.amplifier > amplifier) {
            amplifier = other.amplifier;
            duration = other.duration;
            changed = true;
        } else if (other.amplifier == amplifier && longer(other.duration, duration)) {
            duration = other.duration;
            changed = true;
        }
        if (other.ambient != ambient) {
            ambient = other.ambient;
            changed = true;
        }
        if (other.visible != visible) {
            visible = other.visible;
            changed = true;
        }
        if (other.showIcon != showIcon) {
            showIcon = other.showIcon;
            changed = true;
        }
        return changed;
    }

    private static boolean longer(int a, int b) {
        if (b == f_267444_) {
            return false;
        }
        return a == f_267444_ || a > b;
    }

    /** tick(entity, onExpire): counts one tick down; false once the effect has run out. */
    public boolean m_19552_(LivingEntity entity, Runnable onExpire) {
        if (duration == f_267444_) {
            return true;
        }
        if (duration > 0) {
            duration--;
        }
        if (duration <= 0) {
            onExpire.run();
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        String s = effect + (amplifier > 0 ? " x " + (amplifier + 1) : "") + ", Duration: "
                + (duration == f_267444_ ? "infinite" : String.valueOf(duration));
        if (!visible) {
            s += ", Particles: false";
        }
        if (!showIcon) {
            s += ", Show Icon: false";
        }
        return s;
    }
}
