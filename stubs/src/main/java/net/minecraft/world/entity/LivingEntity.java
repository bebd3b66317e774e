/*
 * Plain stand-in of Minecraft's LivingEntity for the stand-in host: health, attributes and
 * potion effects (added, read back, removed; they count down each tick and end at zero, an
 * infinite one (-1) never ends).
 */
package net.minecraft.world.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.entity.ai.attributes.Attribute;
import net.minecraft.world.entity.ai.attributes.AttributeInstance;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class LivingEntity extends Entity {
    private final Map<MobEffect, MobEffectInstance> activeEffects = new LinkedHashMap<>();
    private final Map<Attribute, AttributeInstance> attributes = new HashMap<>();
    private float health;

    protected LivingEntity(Level level) {
        super(level);
        this.health = m_21233_();
    }

    // ---- attributes / health ----

    /** getAttribute: the instance of that attribute, its base value the attribute's default. */
    public AttributeInstance m_21051_(Attribute attribute) {
        return attributes.computeIfAbsent(attribute, a -> new AttributeInstance(a, i -> { }));
    }

    /** getHealth */
    public float m_21223_() {
        return health;
    }

    /** setHealth, kept between 0 and the max health. */
    public void m_21153_(float value) {
        this.health = Math.max(0.0F, Math.min(value, m_21233_()));
    }

    /** getMaxHealth */
    public float m_21233_() {
        return (float) m_21051_(Attributes.f_22276_).m_22135_();
    }

    /** isDeadOrDying */
    public boolean m_21224_() {
        return health <= 0.0F;
    }

    @Override
    public boolean m_6084_() {
        return super.m_6084_() && !m_21224_();
    }

    // ---- effects ----

    /** addEffect: a new effect, or the existing one updated with the stronger/longer values. */
    public boolean m_7292_(MobEffectInstance instance) {
        MobEffectInstance old = activeEffects.get(instance.m_19544_());
        if (old == null) {
            activeEffects.put(instance.m_19544_(), instance);
            return true;
        }
        return old.m_19558_(instance);
    }

    /** hasEffect */
    public boolean m_21023_(MobEffect effect) {
        return activeEffects.containsKey(effect);
    }

    /** getEffect */
    public MobEffectInstance m_21124_(MobEffect effect) {
        return activeEffects.get(effect);
    }

    /** removeEffect */
    public boolean m_21195_(MobEffect effect) {
        return activeEffects.remove(effect) != null;
    }

    /** removeAllEffects */
    public boolean m_21219_() {
        boolean any = !activeEffects.isEmpty();
        activeEffects.clear();
        return any;
    }

    /** getActiveEffects */
    public Collection<MobEffectInstance> m_21220_() {
        return new ArrayList<>(activeEffects.values());
    }

    /** tickEffects: each effect counts down; ended ones are removed. */
    protected void m_21217_() {
        Iterator<MobEffectInstance> it = activeEffects.values().iterator();
        while (it.hasNext()) {
            MobEffectInstance instance = it.next();
            if (!instance.m_19552_(this, () -> { })) {
                it.remove();
            }
        }
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_21217_();
    }

    // ---- hands / movement ----

    /** getItemInHand */
    public ItemStack m_21120_(InteractionHand hand) {
        return ItemStack.f_41583_;
    }

    /** onClimbable */
    public boolean m_6147_() {
        return false;
    }

    /** isFallFlying */
    public boolean m_21255_() {
        return false;
    }
}
