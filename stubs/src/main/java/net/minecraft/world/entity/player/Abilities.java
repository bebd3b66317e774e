/*
 * Plain stand-in of Minecraft's Abilities for the stand-in host: what a player may do (fly, build,
 * take no damage) and whether he is flying.
 */
package net.minecraft.world.entity.player;

public class Abilities {
    /** invulnerable */
    public boolean f_35934_;
    /** flying */
    public boolean f_35935_;
    /** mayfly */
    public boolean f_35936_;
    /** instabuild */
    public boolean f_35937_;
    /** mayBuild */
    public boolean f_35938_ = true;
}
