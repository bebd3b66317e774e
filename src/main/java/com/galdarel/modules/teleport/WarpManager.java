/*
 * Keeps warps in memory, keyed by lowercase name, loading them lazily from warps.nbt on the first
 * call to any public method. Each change rewrites the whole file from the map. When reading the
 * file fails, loaded stays false, so save() does nothing and the file on disk is kept; the next
 * call tries loading again.
 */
package com.galdarel.modules.teleport;

import com.galdarel.AdminPanelMod;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;

/**
 * Persistencia de warps (config/adminpanel/warps.nbt) y operaciones sobre
 * ellos: crear, borrar, listar y obtener. Cada warp guarda posicion, mundo,
 * yaw y pitch.
 */
public final class WarpManager {

    /**
     * name keeps the casing it was created with; only the map key is lowercased.
     */
    public record Warp(String name, ResourceKey<Level> world, double x, double y, double z, float yaw, float pitch) {}

    private static final Path FILE = Path.of("config", "adminpanel", "warps.nbt");

    /**
     * Insertion-ordered, so the file is written in creation order even though list() returns a
     * sorted copy.
     */
    private static final Map<String, Warp> WARPS = new LinkedHashMap<>();
    private static boolean loaded = false;

    private WarpManager() {}

    private static void ensureLoaded() {
        if (loaded) return;
        // Set before reading, so a missing file or null root counts as a successful load of an
        // empty map; only an IOException resets it.
        loaded = true;
        if (!Files.exists(FILE)) return;
        try {
            CompoundTag root = NbtIo.m_128953_(FILE.toFile());
            if (root == null) return;
            // Type 10 is the NBT compound id; any other element is skipped below.
            ListTag list = root.m_128437_("warps", 10);
            for (Tag element : list) {
                if (!(element instanceof CompoundTag entry)) continue;
                String name = entry.m_128461_("name");
                // Entries with no name are dropped because they could not be looked up.
                if (name.isEmpty()) continue;
                String worldId = entry.m_128461_("world");
                // An empty world id falls back to the location of Level.f_46428_.
                ResourceKey<Level> world = ResourceKey.m_135785_(Registries.f_256858_,
                        worldId.isEmpty() ? Level.f_46428_.m_135782_() : new ResourceLocation(worldId));
                double x = entry.m_128459_("x");
                double y = entry.m_128459_("y");
                double z = entry.m_128459_("z");
                float yaw = entry.m_128457_("yaw");
                float pitch = entry.m_128457_("pitch");
                // Two stored names differing only in case collide here; the later one wins.
                WARPS.put(name.toLowerCase(), new Warp(name, world, x, y, z, yaw, pitch));
            }
        } catch (IOException e) {
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudieron cargar los warps", e);
            // Sin leer, no se marca como cargado: save() no sobrescribe el archivo.
            loaded = false;
        }
    }

    private static void save() {
        if (!loaded) return;
        CompoundTag root = new CompoundTag();
        ListTag list = new ListTag();
        for (Warp warp : WARPS.values()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("name", warp.name());
            // The dimension is stored as its location string, which ensureLoaded parses back into
            // a key.
            entry.m_128359_("world", warp.world().m_135782_().toString());
            entry.m_128347_("x", warp.x());
            entry.m_128347_("y", warp.y());
            entry.m_128347_("z", warp.z());
            entry.m_128350_("yaw", warp.yaw());
            entry.m_128350_("pitch", warp.pitch());
            list.add(entry);
        }
        root.m_128365_("warps", list);
        try {
            Files.createDirectories(FILE.getParent());
            NbtIo.m_128955_(root, FILE.toFile());
        } catch (IOException e) {
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudieron guardar los warps", e);
        }
    }

    /** Crea o reemplaza un warp en la posicion actual del jugador. */
    public static void set(String name, ServerPlayer player) {
        ensureLoaded();
        Warp warp = new Warp(name, player.m_284548_().m_46472_(),
                player.m_20185_(), player.m_20186_(), player.m_20189_(), player.m_146908_(), player.m_146909_());
        // Replaces any warp whose name matches ignoring case, and the stored name takes the new
        // casing.
        WARPS.put(name.toLowerCase(), warp);
        save();
    }

    /** Borra un warp por nombre. Devuelve true si existia. */
    public static boolean remove(String name) {
        ensureLoaded();
        boolean removed = WARPS.remove(name.toLowerCase()) != null;
        // The file is rewritten only when an entry was actually removed.
        if (removed) save();
        return removed;
    }

    public static Warp get(String name) {
        ensureLoaded();
        return WARPS.get(name.toLowerCase());
    }

    public static List<Warp> list() {
        ensureLoaded();
        List<Warp> result = new ArrayList<>(WARPS.values());
        // Sorted ignoring case on a fresh list, so callers cannot change the map or its order.
        result.sort(Comparator.comparing(w -> w.name().toLowerCase()));
        return result;
    }

    public static boolean exists(String name) {
        ensureLoaded();
        return WARPS.containsKey(name.toLowerCase());
    }
}
