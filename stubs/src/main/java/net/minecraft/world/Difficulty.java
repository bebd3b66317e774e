/*
 * Plain stand-in of Minecraft's Difficulty for the stand-in host: the four difficulties.
 */
package net.minecraft.world;

public enum Difficulty {
    PEACEFUL("peaceful"),
    EASY("easy"),
    NORMAL("normal"),
    HARD("hard");

    private final String key;

    Difficulty(String key) {
        this.key = key;
    }

    /** getKey */
    public String m_19036_() {
        return key;
    }
}
