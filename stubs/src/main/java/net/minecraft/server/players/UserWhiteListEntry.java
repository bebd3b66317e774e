/*
 * Plain stand-in of Minecraft's UserWhiteListEntry for the stand-in host: a whitelisted profile.
 */
package net.minecraft.server.players;

import com.mojang.authlib.GameProfile;

public class UserWhiteListEntry extends StoredUserEntry<GameProfile> {
    public UserWhiteListEntry(GameProfile user) {
        super(user);
    }
}
