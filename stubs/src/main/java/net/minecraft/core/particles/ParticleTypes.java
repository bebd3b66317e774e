/*
 * Plain stand-in of Minecraft's ParticleTypes for the stand-in host: the particles the code names,
 * under their real ids.
 */
package net.minecraft.core.particles;

/**
 * These types are plain objects added to no registry, unlike the game, where each is registered
 * under its id; here the id they report comes only from the name they are built with.
 */
public final class ParticleTypes {
    /** flame */
    public static final SimpleParticleType f_123744_ = new SimpleParticleType("flame");
    /** soul_fire_flame */
    public static final SimpleParticleType f_123745_ = new SimpleParticleType("soul_fire_flame");
    /** happy_villager */
    public static final SimpleParticleType f_123748_ = new SimpleParticleType("happy_villager");
    /** heart */
    public static final SimpleParticleType f_123750_ = new SimpleParticleType("heart");
    /** portal */
    public static final SimpleParticleType f_123760_ = new SimpleParticleType("portal");
    /** totem_of_undying */
    public static final SimpleParticleType f_123767_ = new SimpleParticleType("totem_of_undying");
    /** cloud */
    public static final SimpleParticleType f_123796_ = new SimpleParticleType("cloud");
    /** crit */
    public static final SimpleParticleType f_123797_ = new SimpleParticleType("crit");
    /** dragon_breath */
    public static final SimpleParticleType f_123799_ = new SimpleParticleType("dragon_breath");
    /** enchant */
    public static final SimpleParticleType f_123809_ = new SimpleParticleType("enchant");
    /** end_rod */
    public static final SimpleParticleType f_123810_ = new SimpleParticleType("end_rod");
    /** explosion */
    public static final SimpleParticleType f_123813_ = new SimpleParticleType("explosion");
    /** firework */
    public static final SimpleParticleType f_123815_ = new SimpleParticleType("firework");
    /** snowflake */
    public static final SimpleParticleType f_175821_ = new SimpleParticleType("snowflake");
    /** glow */
    public static final SimpleParticleType f_175827_ = new SimpleParticleType("glow");
    /** wax_on */
    public static final SimpleParticleType f_175828_ = new SimpleParticleType("wax_on");
    /** electric_spark */
    public static final SimpleParticleType f_175830_ = new SimpleParticleType("electric_spark");

    private ParticleTypes() {
    }
}
