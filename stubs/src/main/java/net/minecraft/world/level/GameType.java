/*
 * Plain stand-in of Minecraft's GameType for the stand-in host: the four game modes.
 */
package net.minecraft.world.level;

public enum GameType {
    SURVIVAL("survival"),
    CREATIVE("creative"),
    ADVENTURE("adventure"),
    SPECTATOR("spectator");

    private final String name;

    GameType(String name) {
        this.name = name;
    }

    /** getName */
    public String m_46405_() {
        return name;
    }
}
