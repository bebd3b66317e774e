/*
 * Plain stand-in of Minecraft's Block for the stand-in host: a block type with its default
 * state; its id is its key in BuiltInRegistries' block registry.
 */
package net.minecraft.world.level.block;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.level.block.state.BlockState;

public class Block {
    private final BlockState defaultState = new BlockState(this);

    /** defaultBlockState */
    public final BlockState m_49966_() {
        return defaultState;
    }

    @Override
    public String toString() {
        return "Block{" + BuiltInRegistries.f_256975_.m_7981_(this) + "}";
    }
}
