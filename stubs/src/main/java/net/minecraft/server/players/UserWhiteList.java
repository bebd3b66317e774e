/*
 * Plain stand-in of Minecraft's UserWhiteList for the stand-in host: the server's whitelist,
 * keyed by UUID; its user list gives the names.
 */
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

public class UserWhiteList extends StoredUserList<GameProfile, UserWhiteListEntry> {

    /** isWhiteListed */
    public boolean m_11453_(GameProfile profile) {
        return m_11396_(profile);
    }

    /** getUserList: the names of the whitelisted profiles. */
    public String[] m_5875_() {
        return m_11395_().stream().map(e -> e.m_11373_().getName()).toArray(String[]::new);
    }

    @Override
    protected String m_5981_(GameProfile profile) {
        return profile.getId().toString();
    }
}
