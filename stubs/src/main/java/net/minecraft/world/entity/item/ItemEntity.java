/*
 * Plain stand-in of Minecraft's ItemEntity for the stand-in host: a dropped stack in a level.
 */
package net.minecraft.world.entity.item;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class ItemEntity extends Entity {
    private final ItemStack item;

    public ItemEntity(Level level, double x, double y, double z, ItemStack item) {
        super(level);
        this.item = item;
        m_6034_(x, y, z);
    }

    /** getItem */
    public ItemStack m_32055_() {
        return item;
    }

    @Override
    protected double bbWidth() {
        return 0.25;
    }

    @Override
    protected double bbHeight() {
        return 0.25;
    }

    @Override
    protected String typeName() {
        return "item";
    }
}
