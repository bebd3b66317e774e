/*
 * Plain stand-in of Minecraft's LevelResource for the stand-in host: a path inside the world folder.
 */
package net.minecraft.world.level.storage;

public class LevelResource {
    /** ROOT */
    public static final LevelResource f_78182_ = new LevelResource(".");

    private final String id;

    private LevelResource(String id) {
        this.id = id;
    }

    /** getId */
    public String m_78187_() {
        return id;
    }
}
