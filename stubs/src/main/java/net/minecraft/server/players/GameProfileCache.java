/*
 * Plain stand-in of Minecraft's GameProfileCache for the stand-in host: the profiles of the
 * players seen before (each join adds one), looked up by name (any case) or UUID. It lives in
 * memory: there is no usercache.json and no account service to ask about unknown names.
 */
package net.minecraft.server.players;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

public class GameProfileCache {
    private final Map<String, GameProfile> byName = new LinkedHashMap<>();
    private final Map<UUID, GameProfile> byUuid = new LinkedHashMap<>();

    /** add */
    public synchronized void m_10991_(GameProfile profile) {
        GameProfile old = byUuid.put(profile.getId(), profile);
        if (old != null) {
            byName.remove(old.getName().toLowerCase(Locale.ROOT));
        }
        byName.put(profile.getName().toLowerCase(Locale.ROOT), profile);
    }

    /** get(name) */
    public synchronized Optional<GameProfile> m_10996_(String name) {
        return name == null ? Optional.empty() : Optional.ofNullable(byName.get(name.toLowerCase(Locale.ROOT)));
    }
}
