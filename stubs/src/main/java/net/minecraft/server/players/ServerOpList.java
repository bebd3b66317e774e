/*
 * Plain stand-in of Minecraft's ServerOpList for the stand-in host: the operators, keyed by UUID;
 * its user list gives the names.
 */
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

public class ServerOpList extends StoredUserList<GameProfile, ServerOpListEntry> {

    /** getUserList: the names of the operators. */
    @Override
    public String[] m_5875_() {
        return m_11395_().stream().map(e -> e.m_11373_().getName()).toArray(String[]::new);
    }

    @Override
    protected String m_5981_(GameProfile profile) {
        return profile.getId().toString();
    }
}
