/*
 * Plain stand-in of Minecraft's ServerChunkCache for the stand-in host: the loaded chunks of a
 * level are those within the view distance of its players, plus the spawn chunks of the overworld.
 */
package net.minecraft.server.level;

import java.util.HashSet;
import java.util.Set;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class ServerChunkCache {
    /** Chunk radius kept loaded around the overworld spawn. */
    private static final int SPAWN_RADIUS = 11;

    private final ServerLevel level;

    public ServerChunkCache(ServerLevel level) {
        this.level = level;
    }

    /** getLoadedChunksCount */
    public int m_8482_() {
        Set<Long> chunks = new HashSet<>();
        int view = level.m_7654_().getViewDistance();
        for (ServerPlayer player : level.m_6907_()) {
            addSquare(chunks, (int) Math.floor(player.m_20185_()) >> 4, (int) Math.floor(player.m_20189_()) >> 4, view);
        }
        if (Level.f_46428_.equals(level.m_46472_())) {
            BlockPos spawn = level.m_220360_();
            addSquare(chunks, spawn.m_123341_() >> 4, spawn.m_123343_() >> 4, SPAWN_RADIUS);
        }
        return chunks.size();
    }

    private static void addSquare(Set<Long> chunks, int cx, int cz, int radius) {
        for (int x = cx - radius; x <= cx + radius; x++) {
            for (int z = cz - radius; z <= cz + radius; z++) {
                chunks.add(((long) x << 32) ^ (z & 0xffffffffL));
            }
        }
    }
}
