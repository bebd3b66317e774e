/*
 * Plain stand-in of Minecraft's Item for the stand-in host: an item type with its max stack size;
 * its id is its key in BuiltInRegistries' item registry.
 */
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;

public class Item {
    private final int maxStackSize;

    public Item(Item.Properties properties) {
        this.maxStackSize = properties.maxStackSize;
    }

    /** getMaxStackSize */
    public int m_41459_() {
        return maxStackSize;
    }

    @Override
    public String toString() {
        return BuiltInRegistries.f_257033_.m_7981_(this).m_135815_();
    }

    /** Item.Properties */
    public static class Properties {
        private int maxStackSize = 64;

        /** stacksTo */
        public Item.Properties m_41487_(int size) {
            this.maxStackSize = size;
            return this;
        }
    }
}
