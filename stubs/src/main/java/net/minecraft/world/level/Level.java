/*
 * Plain stand-in of Minecraft's Level for the stand-in host: a dimension with its time, weather,
 * spawn point and world border. The stand-in levels are flat: the ground is at GROUND_Y.
 */
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Difficulty;
import net.minecraft.world.level.border.WorldBorder;

public abstract class Level {
    /** OVERWORLD */
    public static final ResourceKey<Level> f_46428_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("overworld"));
    /** NETHER */
    public static final ResourceKey<Level> f_46429_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_nether"));
    /** END */
    public static final ResourceKey<Level> f_46430_ = ResourceKey.m_135785_(Registries.f_256858_, new ResourceLocation("the_end"));

    /** Height of the flat ground of the stand-in levels (an entity at or below it stands on the ground). */
    public static final double GROUND_Y = 64.0;

    private final ResourceKey<Level> dimension;
    private final WorldBorder worldBorder = new WorldBorder();
    private long gameTime;
    private long dayTime;
    private boolean raining;
    private boolean thundering;
    private int clearWeatherTime;
    private int rainTime;
    private BlockPos spawnPos = new BlockPos(0, (int) GROUND_Y, 0);
    private float spawnAngle;

    protected Level(ResourceKey<Level> dimension) {
        this.dimension = dimension;
    }

    /** isClientSide */
    public boolean m_5776_() {
        return false;
    }

    /** dimension */
    public ResourceKey<Level> m_46472_() {
        return dimension;
    }

    /** getGameTime */
    public long m_46467_() {
        return gameTime;
    }

    /** getDayTime */
    public long m_46468_() {
        return dayTime;
    }

    protected void setDayTimeValue(long time) {
        this.dayTime = time;
    }

    protected void advanceTime(boolean daylightCycle) {
        gameTime++;
        if (daylightCycle) {
            dayTime++;
        }
    }

    /** isRaining */
    public boolean m_46471_() {
        return raining;
    }

    /** isThundering */
    public boolean m_46470_() {
        return thundering;
    }

    protected void setWeather(int clearTime, int rainTime, boolean raining, boolean thundering) {
        this.clearWeatherTime = clearTime;
        this.rainTime = rainTime;
        this.raining = raining;
        this.thundering = thundering;
    }

    /** The weather counts down while its cycle runs; at zero it flips between clear and rain. */
    protected void tickWeather(boolean weatherCycle) {
        if (!weatherCycle) {
            return;
        }
        if (clearWeatherTime > 0) {
            clearWeatherTime--;
            if (clearWeatherTime == 0) {
                raining = false;
                thundering = false;
            }
        } else if (rainTime > 0) {
            rainTime--;
            if (rainTime == 0) {
                raining = !raining;
                if (!raining) {
                    thundering = false;
                }
            }
        }
    }

    /** getSharedSpawnPos */
    public BlockPos m_220360_() {
        return spawnPos;
    }

    /** getSharedSpawnAngle */
    public float m_220361_() {
        return spawnAngle;
    }

    protected void setSpawn(BlockPos pos, float angle) {
        this.spawnPos = pos;
        this.spawnAngle = angle;
    }

    /** getWorldBorder */
    public WorldBorder m_6857_() {
        return worldBorder;
    }

    /** getDifficulty */
    public abstract Difficulty m_46791_();
}
