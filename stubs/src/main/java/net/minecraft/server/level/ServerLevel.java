/*
 * Plain stand-in of Minecraft's ServerLevel for the stand-in host: a server dimension with its
 * entities (players included), time, weather and spawn.
 */
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;

public class ServerLevel extends Level {
    /** How far (blocks) particles reach a player. */
    private static final double PARTICLE_RANGE = 32.0;

    private final MinecraftServer server;
    private final List<Entity> entities = new ArrayList<>();
    private final ServerChunkCache chunkSource = new ServerChunkCache(this);

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension) {
        super(dimension);
        this.server = server;
    }

    /** getServer */
    public MinecraftServer m_7654_() {
        return server;
    }

    /** players */
    public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> players = new ArrayList<>();
        for (Entity e : entities) {
            if (e instanceof ServerPlayer p) {
                players.add(p);
            }
        }
        return players;
    }

    /** getAllEntities */
    public Iterable<Entity> m_8583_() {
        return new ArrayList<>(entities);
    }

    /** Adds an entity to this level's list (once). */
    public boolean addFreshEntity(Entity entity) {
        if (entities.contains(entity)) {
            return false;
        }
        entities.add(entity);
        return true;
    }

    /** Takes an entity out of this level's list. */
    public void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /** getChunkSource */
    public ServerChunkCache m_7726_() {
        return chunkSource;
    }

    @Override
    public Difficulty m_46791_() {
        return server.difficulty();
    }

    /** setDayTime */
    public void m_8615_(long time) {
        setDayTimeValue(time);
    }

    /** setWeatherParameters(clearTime, rainTime, raining, thundering) */
    public void m_8606_(int clearTime, int rainTime, boolean raining, boolean thundering) {
        setWeather(clearTime, rainTime, raining, thundering);
    }

    /** setDefaultSpawnPos */
    public void m_8733_(BlockPos pos, float angle) {
        setSpawn(pos, angle);
    }

    /**
     * sendParticles: sends the particles to the players of this level in range; returns how many
     * players got them.
     */
    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count,
                                                    double xDist, double yDist, double zDist, double speed) {
        int sent = 0;
        for (ServerPlayer player : m_6907_()) {
            double dx = player.m_20185_() - x;
            double dy = player.m_20186_() - y;
            double dz = player.m_20189_() - z;
            if (dx * dx + dy * dy + dz * dz <= PARTICLE_RANGE * PARTICLE_RANGE) {
                if (player.f_8906_ != null) {
                    player.f_8906_.view().setParticles(type.m_5942_());
                }
                sent++;
            }
        }
        return sent;
    }

    /** One tick of this level: time, weather and every entity. */
    public void tick() {
        advanceTime(server.m_129900_().m_46207_(GameRules.f_46140_));
        tickWeather(server.m_129900_().m_46207_(GameRules.f_46150_));
        for (Entity e : new ArrayList<>(entities)) {
            if (entities.contains(e)) {
                e.m_8119_();
            }
        }
    }

    @Override
    public String toString() {
        return "ServerLevel[" + m_46472_().m_135782_() + "]";
    }
}
