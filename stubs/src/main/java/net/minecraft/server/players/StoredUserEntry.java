/*
 * Plain stand-in of Minecraft's StoredUserEntry for the stand-in host: one entry of a user list.
 */
package net.minecraft.server.players;

public class StoredUserEntry<T> {
    private final T user;

    public StoredUserEntry(T user) {
        this.user = user;
    }

    /** getUser */
    public T m_11373_() {
        return user;
    }
}
