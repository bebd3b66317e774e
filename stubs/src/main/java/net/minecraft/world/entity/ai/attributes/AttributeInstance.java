/*
 * Plain stand-in of Minecraft's AttributeInstance for the stand-in host: an entity's value of one
 * attribute (a base value; no modifiers are used here, so the value is the base).
 */
package net.minecraft.world.entity.ai.attributes;

import java.util.function.Consumer;

public class AttributeInstance {
    private final Attribute attribute;
    private final Consumer<AttributeInstance> onDirty;
    private double baseValue;

    public AttributeInstance(Attribute attribute, Consumer<AttributeInstance> onDirty) {
        this.attribute = attribute;
        this.onDirty = onDirty;
        this.baseValue = attribute.m_22082_();
    }

    /** getBaseValue */
    public double m_22115_() {
        return baseValue;
    }

    /** setBaseValue */
    public void m_22100_(double value) {
        if (value != baseValue) {
            baseValue = value;
            onDirty.accept(this);
        }
    }

    /** getValue */
    public double m_22135_() {
        return baseValue;
    }
}
