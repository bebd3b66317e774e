/*
 * Plain stand-in of Minecraft's StatType for the stand-in host: a kind of statistic, with one
 * Stat per value.
 */
package net.minecraft.stats;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatType<T> {
    private final String id;
    private final Map<T, Stat<T>> map = new LinkedHashMap<>();

    StatType(String id) {
        this.id = id;
    }

    /** get(value): the statistic of that value (the same object each time). */
    public Stat<T> m_12902_(T value) {
        return map.computeIfAbsent(value, v -> new Stat<>(this, v));
    }

    @Override
    public String toString() {
        return "minecraft:" + id;
    }
}
