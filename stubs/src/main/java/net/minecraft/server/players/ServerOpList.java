/*
 * Plain stand-in of Minecraft's ServerOpList for the stand-in host: the operators, keyed by UUID.
 */
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

public class ServerOpList extends StoredUserList<GameProfile, ServerOpListEntry> {

    @Override
    protected String m_5981_(GameProfile profile) {
        return profile.getId().toString();
    }
}
