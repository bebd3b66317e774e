/*
 * Plain stand-in of Minecraft's MappedRegistry for the stand-in host: ids to values and back, in
 * registration order.
 */
package net.minecraft.core;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public class MappedRegistry<T> implements Registry<T> {
    private final Map<ResourceLocation, T> byId = new LinkedHashMap<>();
    private final Map<T, ResourceLocation> byValue = new IdentityHashMap<>();

    /** Registers a value under an id (Registry.register in the game). */
    public <V extends T> V register(String id, V value) {
        ResourceLocation key = new ResourceLocation(id);
        if (byId.containsKey(key) || byValue.containsKey(value)) {
            throw new IllegalStateException("Duplicate registration for " + key);
        }
        byId.put(key, value);
        byValue.put(value, key);
        return value;
    }

    @Override
    public ResourceLocation m_7981_(T value) {
        return byValue.get(value);
    }

    @Override
    public T m_7745_(ResourceLocation id) {
        return id == null ? null : byId.get(id);
    }

    @Override
    public Set<ResourceLocation> m_6566_() {
        return Collections.unmodifiableSet(byId.keySet());
    }

    @Override
    public boolean m_7804_(ResourceLocation id) {
        return byId.containsKey(id);
    }

    @Override
    public Iterator<T> iterator() {
        return Collections.unmodifiableCollection(byId.values()).iterator();
    }
}
