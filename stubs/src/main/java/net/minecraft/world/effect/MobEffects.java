/*
 * Plain stand-in of Minecraft's MobEffects for the stand-in host: each effect the code names,
 * under its real id.
 */
package net.minecraft.world.effect;

import net.minecraft.core.MappedRegistry;

public final class MobEffects {
    private static final java.util.Map<String, MobEffect> BY_ID = new java.util.LinkedHashMap<>();

    /** speed */
    public static final MobEffect f_19596_ = effect("speed");

    /** slowness */
    public static final MobEffect f_19597_ = effect("slowness");

    /** haste */
    public static final MobEffect f_19598_ = effect("haste");

    /** mining_fatigue */
    public static final MobEffect f_19599_ = effect("mining_fatigue");

    /** strength */
    public static final MobEffect f_19600_ = effect("strength");

    /** jump_boost */
    public static final MobEffect f_19603_ = effect("jump_boost");

    /** nausea */
    public static final MobEffect f_19604_ = effect("nausea");

    /** regeneration */
    public static final MobEffect f_19605_ = effect("regeneration");

    /** resistance */
    public static final MobEffect f_19606_ = effect("resistance");

    /** fire_resistance */
    public static final MobEffect f_19607_ = effect("fire_resistance");

    /** water_breathing */
    public static final MobEffect f_19608_ = effect("water_breathing");

    /** invisibility */
    public static final MobEffect f_19609_ = effect("invisibility");

    /** blindness */
    public static final MobEffect f_19610_ = effect("blindness");

    /** night_vision */
    public static final MobEffect f_19611_ = effect("night_vision");

    /** health_boost */
    public static final MobEffect f_19616_ = effect("health_boost");

    /** absorption */
    public static final MobEffect f_19617_ = effect("absorption");

    /** saturation */
    public static final MobEffect f_19618_ = effect("saturation");

    /** glowing */
    public static final MobEffect f_19619_ = effect("glowing");

    /** levitation */
    public static final MobEffect f_19620_ = effect("levitation");

    /** luck */
    public static final MobEffect f_19621_ = effect("luck");

    /** slow_falling */
    public static final MobEffect f_19591_ = effect("slow_falling");

    /** conduit_power */
    public static final MobEffect f_19592_ = effect("conduit_power");

    /** dolphins_grace */
    public static final MobEffect f_19593_ = effect("dolphins_grace");

    /** darkness */
    public static final MobEffect f_216964_ = effect("darkness");


    private MobEffects() {
    }

    /**
     * Makes a bare effect with no category, colour or attribute modifiers and only records it in
     * BY_ID; Minecraft's MobEffects registers each effect in the registry as it is created, while
     * here the effects enter it only when bootstrap runs.
     */
    private static MobEffect effect(String id) {
        MobEffect effect = new MobEffect();
        BY_ID.put(id, effect);
        return effect;
    }

    /** Fills the effect registry with the effects above. */
    public static void bootstrap(MappedRegistry<MobEffect> registry) {
        for (java.util.Map.Entry<String, MobEffect> e : BY_ID.entrySet()) {
            registry.register(e.getKey(), e.getValue());
        }
    }
}
