/*
 * Stand-in host (not part of the mod): the mobs the stand-in world starts with, so the tools that
 * count and clear entities have something real to act on: hostile monsters, passive animals, one
 * named animal and one tamed wolf in the overworld, and a few monsters in the other dimensions.
 */
package stubhost;

import java.util.UUID;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.monster.Monster;
import net.minecraft.world.level.Level;

final class WorldMobs {
    private WorldMobs() {
    }

    /** A hostile mob of the given type (zombie, skeleton...). */
    static final class HostileMob extends Monster {
        private final String type;

        HostileMob(Level level, String type) {
            super(level);
            this.type = type;
        }

        @Override
        protected String typeName() {
            return type;
        }
    }

    /** A passive animal of the given type (cow, sheep...). */
    static final class Animal extends Mob {
        private final String type;

        Animal(Level level, String type) {
            super(level);
            this.type = type;
        }

        @Override
        protected String typeName() {
            return type;
        }
    }

    /** A wolf, tamed or not. */
    static final class Wolf extends TamableAnimal {
        Wolf(Level level) {
            super(level);
        }

        @Override
        protected String typeName() {
            return "wolf";
        }
    }

    static void populate(MinecraftServer server) {
        ServerLevel overworld = server.m_129783_();
        place(overworld, new HostileMob(overworld, "zombie"), 12, 20);
        place(overworld, new HostileMob(overworld, "zombie"), -15, 8);
        place(overworld, new HostileMob(overworld, "zombie"), 30, -22);
        place(overworld, new HostileMob(overworld, "skeleton"), -25, -18);
        place(overworld, new HostileMob(overworld, "creeper"), 40, 5);
        place(overworld, new Animal(overworld, "cow"), 6, -9);
        place(overworld, new Animal(overworld, "cow"), 8, -11);
        place(overworld, new Animal(overworld, "sheep"), -6, 14);
        Animal named = new Animal(overworld, "cow");
        named.m_6593_(Component.m_237113_("Lola"));
        place(overworld, named, 3, 4);
        Wolf tamed = new Wolf(overworld);
        tamed.m_21816_(UUID.nameUUIDFromBytes("stand-in wolf owner".getBytes()));
        place(overworld, tamed, -3, 2);
        place(overworld, new Wolf(overworld), -40, 33);

        ServerLevel nether = server.m_129880_(Level.f_46429_);
        place(nether, new HostileMob(nether, "zombified_piglin"), 5, 5);
        place(nether, new HostileMob(nether, "ghast"), -20, 10);
        ServerLevel end = server.m_129880_(Level.f_46430_);
        place(end, new HostileMob(end, "enderman"), 10, 0);
    }

    private static void place(ServerLevel level, Entity entity, double x, double z) {
        entity.m_6034_(x + 0.5, Level.GROUND_Y, z + 0.5);
        level.addFreshEntity(entity);
    }
}
