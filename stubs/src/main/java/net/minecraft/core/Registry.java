/*
 * Plain stand-in of Minecraft's Registry for the stand-in host: ids to values and back.
 */
package net.minecraft.core;

import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public interface Registry<T> extends Iterable<T> {
    /** getKey: the id of a value (null when it is not registered). */
    ResourceLocation m_7981_(T value);

    /** get: the value of an id. */
    T m_7745_(ResourceLocation id);

    /** keySet */
    Set<ResourceLocation> m_6566_();

    /** containsKey */
    boolean m_7804_(ResourceLocation id);
}
