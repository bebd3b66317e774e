/*
 * Plain stand-in of Minecraft's StoredUserList for the stand-in host: a keyed list of entries
 * (the whitelist, the operators). It lives in memory: the stand-in host keeps no whitelist.json
 * or ops.json.
 */
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class StoredUserList<K, V extends StoredUserEntry<K>> {
    private final Map<String, V> map = new LinkedHashMap<>();

    /** The key an entry is stored under. */
    protected abstract String m_5981_(K user);

    /** add */
    public synchronized void m_11381_(V entry) {
        map.put(m_5981_(entry.m_11373_()), entry);
    }

    /** remove(key) */
    public synchronized void m_11393_(K user) {
        map.remove(m_5981_(user));
    }

    /** contains */
    protected synchronized boolean m_11396_(K user) {
        return map.containsKey(m_5981_(user));
    }

    /** getEntries */
    public synchronized Collection<V> m_11395_() {
        return new ArrayList<>(map.values());
    }
}
