/*
 * Plain stand-in of Minecraft's Entity for the stand-in host: an id, a UUID, a level, a position,
 * a rotation and a motion. No physics: the entity stays where it is put.
 */
package net.minecraft.world.entity;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSources;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public abstract class Entity {
    private static final AtomicInteger ENTITY_COUNTER = new AtomicInteger();
    private static final DamageSources DAMAGE_SOURCES = new DamageSources();

    private final int id = ENTITY_COUNTER.incrementAndGet();
    protected UUID uuid = UUID.randomUUID();
    private Level level;
    private double x;
    private double y;
    private double z;
    private float yRot;
    private float xRot;
    private Vec3 deltaMovement = Vec3.f_82478_;
    private boolean removed;
    private Component customName;

    /** fallDistance */
    public float f_19789_;
    /** hurtMarked */
    public boolean f_19864_;

    protected Entity(Level level) {
        this.level = level;
    }

    /** getId */
    public int m_19879_() {
        return id;
    }

    /** getUUID */
    public UUID m_20148_() {
        return uuid;
    }

    /** getStringUUID */
    public String m_20149_() {
        return uuid.toString();
    }

    /** level */
    public Level m_9236_() {
        return level;
    }

    /** Moves the entity to another level's entity list (the host and teleports call it). */
    public void setLevel(Level newLevel) {
        if (newLevel == level) {
            return;
        }
        if (level instanceof ServerLevel old) {
            old.removeEntity(this);
        }
        level = newLevel;
        if (newLevel instanceof ServerLevel now && !removed) {
            now.addFreshEntity(this);
        }
    }

    /** getServer */
    public MinecraftServer m_20194_() {
        return level instanceof ServerLevel sl ? sl.m_7654_() : null;
    }

    /** position */
    public Vec3 m_20182_() {
        return new Vec3(x, y, z);
    }

    /** blockPosition */
    public BlockPos m_20183_() {
        return new BlockPos((int) Math.floor(x), (int) Math.floor(y), (int) Math.floor(z));
    }

    /** getX */
    public double m_20185_() {
        return x;
    }

    /** getY */
    public double m_20186_() {
        return y;
    }

    /** getZ */
    public double m_20189_() {
        return z;
    }

    /** getYRot */
    public float m_146908_() {
        return yRot;
    }

    /** getXRot */
    public float m_146909_() {
        return xRot;
    }

    /** setPos */
    public void m_6034_(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    /** moveTo(x, y, z, yRot, xRot) */
    public void m_7678_(double x, double y, double z, float yRot, float xRot) {
        m_6034_(x, y, z);
        this.yRot = yRot;
        this.xRot = xRot;
    }

    /** teleportTo(level, x, y, z, relative, yRot, xRot) */
    public boolean m_264318_(ServerLevel level, double x, double y, double z, Set<RelativeMovement> relative,
                             float yRot, float xRot) {
        setLevel(level);
        m_7678_(x, y, z, yRot, xRot);
        return true;
    }

    /** getEyeHeight */
    public float m_20192_() {
        return 1.62F;
    }

    /** getEyePosition */
    public Vec3 m_146892_() {
        return new Vec3(x, y + m_20192_(), z);
    }

    /** getLookAngle: the unit vector of the rotation. */
    public Vec3 m_20154_() {
        float pitch = xRot * ((float) Math.PI / 180F);
        float yaw = -yRot * ((float) Math.PI / 180F);
        float cosYaw = (float) Math.cos(yaw);
        float sinYaw = (float) Math.sin(yaw);
        float cosPitch = (float) Math.cos(pitch);
        float sinPitch = (float) Math.sin(pitch);
        return new Vec3(sinYaw * cosPitch, -sinPitch, cosYaw * cosPitch);
    }

    /** Width of the bounding box. */
    protected double bbWidth() {
        return 0.6;
    }

    /** Height of the bounding box. */
    protected double bbHeight() {
        return 1.8;
    }

    /** getBoundingBox */
    public AABB m_20191_() {
        double half = bbWidth() / 2.0;
        return new AABB(x - half, y, z - half, x + half, y + bbHeight(), z + half);
    }

    /** getDeltaMovement */
    public Vec3 m_20184_() {
        return deltaMovement;
    }

    /** setDeltaMovement(Vec3) */
    public void m_20256_(Vec3 motion) {
        this.deltaMovement = motion;
    }

    /** setDeltaMovement(x, y, z) */
    public void m_20334_(double dx, double dy, double dz) {
        this.deltaMovement = new Vec3(dx, dy, dz);
    }

    /** onGround: the levels are flat, with their surface at {@link Level#GROUND_Y}. */
    public boolean m_20096_() {
        return y <= Level.GROUND_Y + 1.0E-6;
    }

    /** isInWater */
    public boolean m_20069_() {
        return false;
    }

    /** isInLava */
    public boolean m_20077_() {
        return false;
    }

    /** isPassenger */
    public boolean m_20159_() {
        return false;
    }

    /** isAlive */
    public boolean m_6084_() {
        return !removed;
    }

    /** discard: removes the entity from its level. */
    public void m_146870_() {
        removed = true;
        if (level instanceof ServerLevel sl) {
            sl.removeEntity(this);
        }
    }

    /** hasCustomName */
    public boolean m_8077_() {
        return customName != null;
    }

    /** setCustomName */
    public void m_6593_(Component name) {
        this.customName = name;
    }

    /** getName */
    public Component m_7755_() {
        return customName != null ? customName : Component.m_237113_(typeName());
    }

    /** The entity type's id path, e.g. "zombie". */
    protected abstract String typeName();

    /** damageSources */
    public DamageSources m_269291_() {
        return DAMAGE_SOURCES;
    }

    /** playSound: heard by players nearby; the host has no sound output. */
    public void m_5496_(SoundEvent sound, float volume, float pitch) {
    }

    /** One game tick. */
    public void m_8119_() {
    }
}
