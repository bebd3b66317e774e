/*
 * Plain stand-in of Minecraft's NbtUtils for the stand-in host: game profiles (skull owners) and
 * UUIDs written as tags.
 */
package net.minecraft.nbt;

import java.util.UUID;

import com.mojang.authlib.GameProfile;

public final class NbtUtils {
    private NbtUtils() {
    }

    /** writeGameProfile: "Name" and "Id" (as four ints) of the profile into the tag. */
    public static CompoundTag m_129230_(CompoundTag tag, GameProfile profile) {
        if (profile.getName() != null && !profile.getName().isEmpty()) {
            tag.m_128359_("Name", profile.getName());
        }
        if (profile.getId() != null) {
            tag.m_128362_("Id", profile.getId());
        }
        return tag;
    }

    /** createUUID: the UUID as four ints, most significant first. */
    public static IntArrayTag m_129226_(UUID uuid) {
        long most = uuid.getMostSignificantBits();
        long least = uuid.getLeastSignificantBits();
        return new IntArrayTag(new int[] {(int) (most >> 32), (int) most, (int) (least >> 32), (int) least});
    }
}
