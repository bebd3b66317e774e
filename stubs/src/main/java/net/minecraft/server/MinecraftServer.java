/*
 * Plain stand-in of Minecraft's MinecraftServer for the stand-in host: the player list, the three
 * levels, game rules, difficulty, the command dispatcher, the profile cache, the tick times, the
 * world folder (./world under the working directory, written on save) and the console, whose
 * messages print as "[console] text".
 */
package net.minecraft.server;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.players.GameProfileCache;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.Difficulty;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.GameRules;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.storage.LevelResource;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import stubhost.Out;

public class MinecraftServer {
    /** max-players of server.properties (20 unless the stand-in host runs with -Dmax-players=N). */
    private static final int MAX_PLAYERS = Integer.getInteger("max-players", 20);

    private final Path worldPath;
    private final Map<ResourceKey<Level>, ServerLevel> levels = new LinkedHashMap<>();
    private final PlayerList playerList = new PlayerList(this, MAX_PLAYERS);
    private final GameRules gameRules = new GameRules();
    private final Commands commands = new Commands();
    private final GameProfileCache profileCache = new GameProfileCache();
    private final ConcurrentLinkedQueue<Runnable> pendingTasks = new ConcurrentLinkedQueue<>();
    private final Thread serverThread;
    private Difficulty difficulty = Difficulty.NORMAL;
    private boolean running = true;
    private float averageTickTime;

    public MinecraftServer(Path worldPath) {
        this.worldPath = worldPath;
        this.serverThread = Thread.currentThread();
        levels.put(Level.f_46428_, new ServerLevel(this, Level.f_46428_));
        levels.put(Level.f_46429_, new ServerLevel(this, Level.f_46429_));
        levels.put(Level.f_46430_, new ServerLevel(this, Level.f_46430_));
    }

    // ---- players / levels ----

    /** getPlayerList */
    public PlayerList m_6846_() {
        return playerList;
    }

    /** getPlayerCount */
    public int m_7416_() {
        return playerList.m_11309_();
    }

    /** getMaxPlayers */
    public int m_7418_() {
        return playerList.m_11310_();
    }

    /** View distance in chunks. */
    public int getViewDistance() {
        return playerList.m_11312_();
    }

    /** overworld */
    public ServerLevel m_129783_() {
        return levels.get(Level.f_46428_);
    }

    /** getLevel (null when there is no such dimension) */
    public ServerLevel m_129880_(ResourceKey<Level> dimension) {
        return levels.get(dimension);
    }

    /** getAllLevels */
    public Iterable<ServerLevel> m_129785_() {
        return new ArrayList<>(levels.values());
    }

    /** getProfileCache */
    public GameProfileCache m_129927_() {
        return profileCache;
    }

    // ---- rules / difficulty ----

    /** getGameRules */
    public GameRules m_129900_() {
        return gameRules;
    }

    /** setDifficulty(difficulty, forced) */
    public void m_129827_(Difficulty difficulty, boolean forced) {
        this.difficulty = difficulty;
    }

    /** The world's difficulty (what every level's getDifficulty answers). */
    public Difficulty difficulty() {
        return difficulty;
    }

    // ---- commands / console ----

    /** getCommands */
    public Commands m_129892_() {
        return commands;
    }

    /** createCommandSourceStack: the console, at permission level 4. */
    public CommandSourceStack m_129893_() {
        return CommandSourceStack.forServer(this);
    }

    /** sendSystemMessage: the console prints it. */
    public void m_213846_(Component message) {
        Out.line("[console] " + ServerPlayer.plain(message));
    }

    // ---- running / ticks ----

    /** isRunning */
    public boolean m_129918_() {
        return running;
    }

    /** halt(waitForShutdown): the server stops after the current tick. */
    public void m_7570_(boolean waitForShutdown) {
        running = false;
    }

    /** The mean tick duration in milliseconds (kept like the real server: a moving average). */
    public float getAverageTickTime() {
        return averageTickTime;
    }

    /** execute: runs now on the server thread; from another thread it waits for the next tick. */
    public void execute(Runnable task) {
        if (Thread.currentThread() == serverThread) {
            task.run();
        } else {
            pendingTasks.add(task);
        }
    }

    /** Runs the tasks other threads handed to {@link #execute}. */
    public void runPendingTasks() {
        Runnable task;
        while ((task = pendingTasks.poll()) != null) {
            task.run();
        }
    }

    /**
     * One server tick: ServerTickEvent START, the levels (time, weather, entities: effects count
     * down), the tasks from other threads, ServerTickEvent END; its duration is recorded.
     */
    public void tickServer() {
        long start = System.nanoTime();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        for (ServerLevel level : levels.values()) {
            level.tick();
        }
        runPendingTasks();
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
        playerList.removeDisconnected();
        long took = System.nanoTime() - start;
        averageTickTime = averageTickTime * 0.8F + (float) took / 1_000_000.0F * 0.2F;
    }

    // ---- world folder ----

    /** getWorldPath */
    public Path m_129843_(LevelResource resource) {
        return worldPath.resolve(resource.m_78187_());
    }

    /** saveAllChunks: writes level.dat and each dimension's region folder. */
    public boolean m_129885_(boolean suppressLog, boolean flush, boolean forced) {
        try {
            Files.createDirectories(worldPath);
            CompoundTag data = new CompoundTag();
            ServerLevel overworld = m_129783_();
            data.m_128359_("LevelName", worldPath.getFileName().toString());
            data.m_128356_("Time", overworld.m_46467_());
            data.m_128356_("DayTime", overworld.m_46468_());
            data.m_128405_("Difficulty", difficulty.ordinal());
            data.m_128379_("raining", overworld.m_46471_());
            data.m_128379_("thundering", overworld.m_46470_());
            CompoundTag root = new CompoundTag();
            root.m_128365_("Data", data);
            NbtIo.m_128955_(root, worldPath.resolve("level.dat").toFile());
            for (ServerLevel level : levels.values()) {
                saveRegions(level);
            }
            return true;
        } catch (IOException e) {
            Out.line("[console] Could not save the world: " + e.getMessage());
            return false;
        }
    }

    /** saveEverything: players, then levels. */
    public boolean m_195514_(boolean suppressLog, boolean flush, boolean forced) {
        playerList.m_11302_();
        return m_129885_(suppressLog, flush, forced);
    }

    private Path dimensionFolder(ResourceKey<Level> dimension) {
        if (Level.f_46429_.equals(dimension)) {
            return worldPath.resolve("DIM-1");
        }
        if (Level.f_46430_.equals(dimension)) {
            return worldPath.resolve("DIM1");
        }
        return worldPath;
    }

    /** One region file (r.X.Z.mca, 512x512 blocks) per region holding entities, with those entities. */
    private void saveRegions(ServerLevel level) throws IOException {
        Path regionDir = dimensionFolder(level.m_46472_()).resolve("region");
        Files.createDirectories(regionDir);
        Map<String, ListTag> regions = new HashMap<>();
        for (Entity e : level.m_8583_()) {
            String file = "r." + ((int) Math.floor(e.m_20185_()) >> 9) + "." + ((int) Math.floor(e.m_20189_()) >> 9) + ".mca";
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("UUID", e.m_20149_());
            tag.m_128359_("id", e.m_7755_().getString());
            tag.m_128347_("x", e.m_20185_());
            tag.m_128347_("y", e.m_20186_());
            tag.m_128347_("z", e.m_20189_());
            regions.computeIfAbsent(file, k -> new ListTag()).add(tag);
        }
        if (regions.isEmpty()) {
            regions.put("r.0.0.mca", new ListTag());
        }
        for (Map.Entry<String, ListTag> region : regions.entrySet()) {
            CompoundTag root = new CompoundTag();
            root.m_128365_("Entities", region.getValue());
            NbtIo.m_128955_(root, regionDir.resolve(region.getKey()).toFile());
        }
    }

    /** Writes playerdata/UUID.dat for a player: position, level, health, food, level, game mode, items. */
    public void savePlayerData(ServerPlayer player) {
        try {
            Path dir = worldPath.resolve("playerdata");
            Files.createDirectories(dir);
            CompoundTag tag = new CompoundTag();
            tag.m_128359_("Name", player.m_36316_().getName());
            tag.m_128359_("Dimension", player.m_284548_().m_46472_().m_135782_().toString());
            tag.m_128347_("x", player.m_20185_());
            tag.m_128347_("y", player.m_20186_());
            tag.m_128347_("z", player.m_20189_());
            tag.m_128350_("Health", player.m_21223_());
            tag.m_128405_("foodLevel", player.m_36324_().m_38702_());
            tag.m_128405_("XpLevel", player.f_36078_);
            tag.m_128405_("playerGameType", player.f_8941_.m_9290_().ordinal());
            ListTag items = new ListTag();
            for (int i = 0; i < player.m_150109_().m_6643_(); i++) {
                if (!player.m_150109_().m_8020_(i).m_41619_()) {
                    CompoundTag item = player.m_150109_().m_8020_(i).m_41739_(new CompoundTag());
                    item.m_128405_("Slot", i);
                    items.add(item);
                }
            }
            tag.m_128365_("Inventory", items);
            File file = dir.resolve(player.m_20149_() + ".dat").toFile();
            NbtIo.m_128955_(tag, file);
        } catch (IOException e) {
            Out.line("[console] Could not save " + player.m_36316_().getName() + ": " + e.getMessage());
        }
    }
}
