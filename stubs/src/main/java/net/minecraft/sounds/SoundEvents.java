/*
 * Plain stand-in of Minecraft's SoundEvents for the stand-in host: the sounds the code names,
 * under their real ids.
 */
package net.minecraft.sounds;

import net.minecraft.core.Holder;
import net.minecraft.resources.ResourceLocation;

public final class SoundEvents {
    /** ambient.cave */
    public static final SoundEvent f_11668_ = sound("ambient.cave");
    /** entity.creeper.primed */
    public static final SoundEvent f_11789_ = sound("entity.creeper.primed");
    /** entity.elder_guardian.curse */
    public static final SoundEvent f_11851_ = sound("entity.elder_guardian.curse");
    /** entity.enderman.scream */
    public static final SoundEvent f_11852_ = sound("entity.enderman.scream");
    /** entity.experience_orb.pickup */
    public static final SoundEvent f_11871_ = sound("entity.experience_orb.pickup");
    /** entity.enderman.teleport */
    public static final SoundEvent f_11880_ = sound("entity.enderman.teleport");
    /** block.ender_chest.open */
    public static final SoundEvent f_11889_ = sound("block.ender_chest.open");
    /** entity.generic.explode */
    public static final SoundEvent f_11913_ = sound("entity.generic.explode");
    /** entity.ghast.scream */
    public static final SoundEvent f_11922_ = sound("entity.ghast.scream");
    /** entity.firework_rocket.launch */
    public static final SoundEvent f_11932_ = sound("entity.firework_rocket.launch");
    /** entity.lightning_bolt.impact */
    public static final SoundEvent f_12089_ = sound("entity.lightning_bolt.impact");
    /** entity.lightning_bolt.thunder */
    public static final SoundEvent f_12090_ = sound("entity.lightning_bolt.thunder");
    /** entity.player.hurt */
    public static final SoundEvent f_12323_ = sound("entity.player.hurt");
    /** entity.villager.no */
    public static final SoundEvent f_12507_ = sound("entity.villager.no");
    /** entity.goat.screaming.ambient */
    public static final SoundEvent f_144171_ = sound("entity.goat.screaming.ambient");
    /** ui.button.click */
    public static final Holder.Reference<SoundEvent> f_12490_ = new Holder.Reference<>(sound("ui.button.click"));

    private SoundEvents() {
    }

    /**
     * Only builds the event under the default namespace; Minecraft's SoundEvents also registers
     * each sound in the sound-event registry, which this stub never does.
     */
    private static SoundEvent sound(String id) {
        return SoundEvent.m_262824_(new ResourceLocation(id));
    }
}
