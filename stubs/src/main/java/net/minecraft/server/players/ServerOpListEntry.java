/*
 * Plain stand-in of Minecraft's ServerOpListEntry for the stand-in host: an operator.
 */
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

public class ServerOpListEntry extends StoredUserEntry<GameProfile> {
    public ServerOpListEntry(GameProfile user) {
        super(user);
    }
}
