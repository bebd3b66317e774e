/*
 * Plain stand-in of Minecraft's DamageSources for the stand-in host: the damage sources an entity
 * hands out.
 */
package net.minecraft.world.damagesource;


public class DamageSources {
    /** generic */
    public DamageSource m_269264_() {
        return new DamageSource("generic");
    }
}
