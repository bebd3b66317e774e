/*
 * Plain stand-in of Minecraft's TamableAnimal for the stand-in host: a mob that may be tamed.
 */
package net.minecraft.world.entity;

import java.util.UUID;

import net.minecraft.world.level.Level;

public abstract class TamableAnimal extends Mob {
    private UUID owner;

    protected TamableAnimal(Level level) {
        super(level);
    }

    /** isTame */
    public boolean m_21824_() {
        return owner != null;
    }

    /** setOwnerUUID */
    public void m_21816_(UUID owner) {
        this.owner = owner;
    }
}
