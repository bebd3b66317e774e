/*
 * Plain stand-in of Minecraft's ServerStatsCounter for the stand-in host: a player's statistics.
 */
package net.minecraft.stats;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;

public class ServerStatsCounter {
    private final Map<Stat<?>, Integer> stats = new HashMap<>();

    /** increment(player, stat, amount) */
    public void m_13023_(Player player, Stat<?> stat, int amount) {
        long value = (long) m_13015_(stat) + amount;
        m_6085_(player, stat, (int) Math.min(value, Integer.MAX_VALUE));
    }

    /** setValue(player, stat, value) */
    public void m_6085_(Player player, Stat<?> stat, int value) {
        stats.put(stat, value);
    }

    /** getValue */
    public int m_13015_(Stat<?> stat) {
        return stats.getOrDefault(stat, 0);
    }
}
