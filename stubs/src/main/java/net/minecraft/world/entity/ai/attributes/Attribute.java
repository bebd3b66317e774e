/*
 * Plain stand-in of Minecraft's Attribute for the stand-in host: an attribute with its default value.
 */
package net.minecraft.world.entity.ai.attributes;

public class Attribute {
    private final String descriptionId;
    private final double defaultValue;

    Attribute(String descriptionId, double defaultValue) {
        this.descriptionId = descriptionId;
        this.defaultValue = defaultValue;
    }

    /** getDefaultValue */
    public double m_22082_() {
        return defaultValue;
    }

    @Override
    public String toString() {
        return descriptionId;
    }
}
