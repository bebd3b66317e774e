/*
 * Plain stand-in of Minecraft's Attributes for the stand-in host: the attributes the code names,
 * with the game's default values.
 */
package net.minecraft.world.entity.ai.attributes;

public final class Attributes {
    /** MAX_HEALTH */
    public static final Attribute f_22276_ = new Attribute("attribute.name.generic.max_health", 20.0D);
    /** MOVEMENT_SPEED */
    public static final Attribute f_22279_ = new Attribute("attribute.name.generic.movement_speed", 0.7D);

    private Attributes() {
    }
}
