/*
 * Plain stand-in of Minecraft's DefaultedRegistry for the stand-in host: a registry whose unknown
 * ids give its default value (air for items and blocks).
 */
package net.minecraft.core;

import net.minecraft.resources.ResourceLocation;

public class DefaultedRegistry<T> extends MappedRegistry<T> {
    private final ResourceLocation defaultKey;

    public DefaultedRegistry(String defaultKey) {
        this.defaultKey = new ResourceLocation(defaultKey);
    }

    @Override
    public ResourceLocation m_7981_(T value) {
        ResourceLocation key = super.m_7981_(value);
        return key == null ? defaultKey : key;
    }

    @Override
    public T m_7745_(ResourceLocation id) {
        T value = super.m_7745_(id);
        return value == null ? super.m_7745_(defaultKey) : value;
    }
}
