/*
 * Plain stand-in of Minecraft's Stats for the stand-in host: the custom statistics the code reads.
 */
package net.minecraft.stats;

import net.minecraft.resources.ResourceLocation;

public final class Stats {
    /** CUSTOM */
    public static final StatType<ResourceLocation> f_12988_ = new StatType<>("custom");
    /** DEATHS */
    public static final ResourceLocation f_12935_ = new ResourceLocation("deaths");
    /** PLAYER_KILLS */
    public static final ResourceLocation f_12938_ = new ResourceLocation("player_kills");

    private Stats() {
    }
}
