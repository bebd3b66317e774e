/*
 * Plain stand-in of Minecraft's MobEffect for the stand-in host: an effect type; its id is its
 * key in BuiltInRegistries' effect registry.
 */
package net.minecraft.world.effect;

import net.minecraft.core.registries.BuiltInRegistries;

public class MobEffect {
    MobEffect() {
    }

    @Override
    public String toString() {
        return String.valueOf(BuiltInRegistries.f_256974_.m_7981_(this));
    }
}
