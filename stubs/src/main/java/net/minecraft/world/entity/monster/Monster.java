/*
 * Plain stand-in of Minecraft's Monster for the stand-in host: a hostile mob.
 */
package net.minecraft.world.entity.monster;

import net.minecraft.world.entity.Mob;
import net.minecraft.world.level.Level;

public abstract class Monster extends Mob {
    protected Monster(Level level) {
        super(level);
    }
}
