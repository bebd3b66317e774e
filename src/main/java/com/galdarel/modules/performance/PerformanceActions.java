package com.galdarel.modules.performance;

import com.galdarel.config.AdminPanelConfig;
import com.galdarel.modules.logging.ActionLogger;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.TamableAnimal;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.monster.Monster;

/**
 * Performance tools: TPS readout, clearing items, clearing mobs. The
 * clearing operations skip players and can optionally spare named, tamed
 * or Cobblemon mobs.
 */
public final class PerformanceActions {

    /**
     * A point-in-time performance snapshot: TPS from the tick-time sample,
     * memory from the JVM runtime, and the entity / chunk counts from the
     * loaded worlds.
     */
    public record PerfSnapshot(double tps, double mspt, long usedMb, long maxMb,
                               int players, int entities, int loadedChunks) { }

    private PerformanceActions() { }

    // Cached TPS: recomputed at most once per second regardless of how often the
    // panel asks.
    private static volatile double cachedTps = 20.0;
    private static volatile long cachedTpsAt = 0L;
    private static final long TPS_CACHE_MS = 1_000L;

    /**
     * Best-effort TPS derived from average tick duration, capped at 20. The
     * value is cached for {@link #TPS_CACHE_MS}.
     */
    public static double currentTps(MinecraftServer server) {
        long now = System.currentTimeMillis();
        if (now - cachedTpsAt < TPS_CACHE_MS) {
            return cachedTps;
        }
        double mspt = readMspt(server);
        cachedTps = mspt > 0 ? Math.min(20.0, 1000.0 / mspt) : 20.0;
        cachedTpsAt = now;
        return cachedTps;
    }

    /**
     * Builds a full {@link PerfSnapshot}. TPS, memory and counts are all read
     * live; the TPS cache is not used here.
     */
    public static PerfSnapshot snapshot(MinecraftServer server) {
        double mspt = readMspt(server);
        double tps = mspt > 0 ? Math.min(20.0, 1000.0 / mspt) : 20.0;

        Runtime rt = Runtime.getRuntime();
        long usedMb = (rt.totalMemory() - rt.freeMemory()) / (1024 * 1024);
        long maxMb = rt.maxMemory() / (1024 * 1024);

        int entities = 0;
        int chunks = 0;
        for (ServerLevel world : server.m_129785_()) {
            for (Entity ignored : world.m_8583_()) {
                entities++;
            }
            chunks += world.m_7726_().m_8482_();
        }

        return new PerfSnapshot(tps, mspt, usedMb, maxMb, server.m_7416_(), entities, chunks);
    }

    // Cached reflective handle for the tick-time getter and the factor that
    // converts its result to milliseconds; resolved once and reused.
    private static Method msptMethod;
    private static double msptToMs = 1.0;
    private static boolean msptResolved = false;

    /** Reads mean tick duration in ms, or 0 if the accessor is unavailable. */
    private static double readMspt(MinecraftServer server) {
        if (!msptResolved) {
            resolveMsptMethod(server);
        }
        if (msptMethod == null) {
            return 0.0;
        }
        try {
            Object v = msptMethod.invoke(server);
            if (!(v instanceof Number n)) {
                return 0.0;
            }
            return n.doubleValue() * msptToMs;
        } catch (ReflectiveOperationException e) {
            return 0.0;
        }
    }

    /** Finds the tick-time accessor once; leaves it null if neither variant exists. */
    private static synchronized void resolveMsptMethod(MinecraftServer server) {
        if (msptResolved) {
            return;
        }
        msptResolved = true;
        try {
            msptMethod = server.getClass().getMethod("getAverageNanos");
            msptToMs = 1.0 / 1_000_000.0;
            return;
        } catch (NoSuchMethodException ignored) { }
        try {
            msptMethod = server.getClass().getMethod("getAverageTickTime");
            msptToMs = 1.0;
        } catch (NoSuchMethodException ignored) {
            msptMethod = null;
        }
    }

    /** Removes every item entity on the server. Returns the count removed. */
    public static int clearDroppedItems(ServerPlayer staff) {
        int removed = 0;
        for (ServerLevel world : staff.m_20194_().m_129785_()) {
            List<ItemEntity> items = new ArrayList<>();
            for (Entity e : world.m_8583_()) {
                if (e instanceof ItemEntity item) {
                    items.add(item);
                }
            }
            for (ItemEntity item : items) {
                item.m_146870_();
                removed++;
            }
        }
        notify(staff, "Eliminados " + removed + " items tirados.");
        ActionLogger.log(staff, "performance", "clear_items_" + removed);
        return removed;
    }

    /** Removes all (or hostile-only) mobs, honouring the spare options. Returns the count removed. */
    public static int clearMobs(ServerPlayer staff, boolean onlyHostile) {
        int removed = 0;
        for (ServerLevel world : staff.m_20194_().m_129785_()) {
            List<Entity> targets = new ArrayList<>();
            for (Entity e : world.m_8583_()) {
                if (shouldClear(e, onlyHostile)) {
                    targets.add(e);
                }
            }
            for (Entity e : targets) {
                e.m_146870_();
                removed++;
            }
        }
        notify(staff, "Eliminados " + removed + " mobs" + (onlyHostile ? " hostiles." : "."));
        ActionLogger.log(staff, "performance", (onlyHostile ? "clear_hostiles_" : "clear_mobs_") + removed);
        return removed;
    }

    private static boolean shouldClear(Entity e, boolean onlyHostile) {
        if (e instanceof ServerPlayer) {
            return false;
        }
        if (!(e instanceof Mob)) {
            return false;
        }
        if (AdminPanelConfig.clearMobsSpareNamed() && e.m_8077_()) {
            return false;
        }
        if (AdminPanelConfig.clearMobsSpareTamed()
                && e instanceof TamableAnimal tame && tame.m_21824_()) {
            return false;
        }
        if (AdminPanelConfig.clearMobsSpareCobblemon()
                && e.getClass().getName().startsWith("com.cobblemon")) {
            return false;
        }
        if (onlyHostile) {
            return e instanceof Monster;
        }
        return true;
    }

    private static void notify(ServerPlayer staff, String message) {
        staff.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(net.minecraft.ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(message).m_130940_(net.minecraft.ChatFormatting.GRAY)));
    }
}
