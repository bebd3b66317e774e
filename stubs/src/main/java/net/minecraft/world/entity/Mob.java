/*
 * Plain stand-in of Minecraft's Mob for the stand-in host: a living entity with a type name.
 */
package net.minecraft.world.entity;

import net.minecraft.world.level.Level;

public abstract class Mob extends LivingEntity {
    protected Mob(Level level) {
        super(level);
    }
}
