package com.galdarel.modules.jail;

import com.galdarel.AdminPanelMod;
import com.galdarel.config.AdminPanelConfig;
import com.galdarel.modules.sanctions.DurationUtil;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import net.minecraft.ChatFormatting;
import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * Carceles y presos (config/adminpanel/jails.nbt).
 * <p>
 * Cada carcel guarda su punto (posicion, mundo, yaw y pitch) y su zona: sizeX x sizeZ bloques
 * centrados en el punto, o la caja entre las dos esquinas marcadas con el Selector de Area (con
 * altura). El preso que sale de la zona vuelve al punto en cada tick. Una duracion de 0 es
 * permanente.
 */
public final class JailManager {

    /** Tamano maximo de cada lado de la zona. */
    private static final int MAX_SIZE = 200;

    /**
     * Una carcel. La zona va de (minX, minZ) a (minX + sizeX, minZ + sizeZ) y, si tiene altura, de
     * minY a minY + sizeY.
     */
    public record Jail(String name, ResourceKey<Level> world, double x, double y, double z, float yaw, float pitch,
                       int sizeX, int sizeZ, int sizeY, double minX, double minY, double minZ) {

        public boolean hasHeight() {
            return sizeY > 0;
        }

        public String sizeDisplay() {
            return sizeX + "x" + sizeZ;
        }

        /** Indica si el punto esta dentro de la zona de la carcel. */
        public boolean contains(ResourceKey<Level> level, double px, double py, double pz) {
            if (!world.equals(level)) return false;
            if (px < minX || px > minX + sizeX || pz < minZ || pz > minZ + sizeZ) return false;
            return !hasHeight() || (py >= minY && py <= minY + sizeY);
        }
    }

    /** Un preso. {@code expiresAt} vale 0 si la condena es permanente. */
    public record JailedEntry(UUID uuid, String playerName, String jailName, String reason, String staffName,
                              long jailedAt, long expiresAt) {

        public boolean isPermanent() {
            return expiresAt == 0L;
        }

        public boolean isExpired() {
            return !isPermanent() && Instant.now().toEpochMilli() >= expiresAt;
        }

        public String remainingDisplay() {
            if (isPermanent()) return "Permanente";
            long remainingMs = expiresAt - Instant.now().toEpochMilli();
            if (remainingMs <= 0) return "Expirado";
            return DurationUtil.format(remainingMs);
        }
    }

    private static final Path FILE = Path.of("config", "adminpanel", "jails.nbt");

    private static final Map<String, Jail> JAILS = new LinkedHashMap<>();
    private static final Map<UUID, JailedEntry> JAILED = new LinkedHashMap<>();
    private static boolean loaded = false;

    private JailManager() {
    }

    // --- Persistencia -------------------------------------------------------

    private static void ensureLoaded() {
        if (loaded) return;
        loaded = true;
        if (!Files.exists(FILE)) return;
        try {
            CompoundTag root = NbtIo.m_128953_(FILE.toFile());
            if (root == null) return;
            for (Tag element : root.m_128437_("jails", 10)) {
                if (!(element instanceof CompoundTag entry)) continue;
                String name = entry.m_128461_("name");
                if (name.isEmpty()) continue;
                String worldId = entry.m_128461_("world");
                ResourceKey<Level> world = ResourceKey.m_135785_(Registries.f_256858_,
                        worldId.isEmpty() ? Level.f_46428_.m_135782_() : new ResourceLocation(worldId));
                JAILS.put(name.toLowerCase(), new Jail(name, world,
                        entry.m_128459_("x"), entry.m_128459_("y"), entry.m_128459_("z"),
                        entry.m_128457_("yaw"), entry.m_128457_("pitch"),
                        entry.m_128451_("size_x"), entry.m_128451_("size_z"), entry.m_128451_("size_y"),
                        entry.m_128459_("min_x"), entry.m_128459_("min_y"), entry.m_128459_("min_z")));
            }
            for (Tag element : root.m_128437_("jailed", 10)) {
                if (!(element instanceof CompoundTag entry)) continue;
                UUID uuid;
                try {
                    uuid = UUID.fromString(entry.m_128461_("uuid"));
                } catch (IllegalArgumentException ignored) {
                    continue;
                }
                JAILED.put(uuid, new JailedEntry(uuid, entry.m_128461_("name"), entry.m_128461_("jail"),
                        entry.m_128461_("reason"), entry.m_128461_("staff"),
                        entry.m_128454_("jailed_at"), entry.m_128454_("expires_at")));
            }
        } catch (IOException e) {
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudieron cargar las carceles", e);
        }
    }

    private static void save() {
        CompoundTag root = new CompoundTag();
        ListTag jails = new ListTag();
        for (Jail jail : JAILS.values()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("name", jail.name());
            entry.m_128359_("world", jail.world().m_135782_().toString());
            entry.m_128347_("x", jail.x());
            entry.m_128347_("y", jail.y());
            entry.m_128347_("z", jail.z());
            entry.m_128350_("yaw", jail.yaw());
            entry.m_128350_("pitch", jail.pitch());
            entry.m_128405_("size_x", jail.sizeX());
            entry.m_128405_("size_z", jail.sizeZ());
            entry.m_128405_("size_y", jail.sizeY());
            entry.m_128347_("min_x", jail.minX());
            entry.m_128347_("min_y", jail.minY());
            entry.m_128347_("min_z", jail.minZ());
            jails.add(entry);
        }
        root.m_128365_("jails", jails);

        ListTag jailed = new ListTag();
        for (JailedEntry prisoner : JAILED.values()) {
            CompoundTag entry = new CompoundTag();
            entry.m_128359_("uuid", prisoner.uuid().toString());
            entry.m_128359_("name", prisoner.playerName());
            entry.m_128359_("jail", prisoner.jailName());
            entry.m_128359_("reason", prisoner.reason());
            entry.m_128359_("staff", prisoner.staffName());
            entry.m_128356_("jailed_at", prisoner.jailedAt());
            entry.m_128356_("expires_at", prisoner.expiresAt());
            jailed.add(entry);
        }
        root.m_128365_("jailed", jailed);

        try {
            Files.createDirectories(FILE.getParent());
            NbtIo.m_128955_(root, FILE.toFile());
        } catch (IOException e) {
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudieron guardar las carceles", e);
        }
    }

    // --- Carceles -----------------------------------------------------------

    public static boolean jailExists(String name) {
        ensureLoaded();
        return JAILS.containsKey(name.toLowerCase());
    }

    public static Jail getJail(String name) {
        ensureLoaded();
        return JAILS.get(name.toLowerCase());
    }

    public static List<Jail> listJails() {
        ensureLoaded();
        List<Jail> result = new ArrayList<>(JAILS.values());
        result.sort(Comparator.comparing(j -> j.name().toLowerCase()));
        return result;
    }

    /**
     * Crea (o reemplaza) una carcel en la posicion del staff, con una zona de sizeX x sizeZ bloques
     * centrada ahi y sin altura. Un tamano de 0 usa el de la config (jail.default-size).
     */
    public static Jail createJail(String name, ServerPlayer staff, int sizeX, int sizeZ) {
        ensureLoaded();
        int defaultSize = Math.max(1, Math.min(MAX_SIZE, AdminPanelConfig.jailDefaultSize()));
        int sx = sizeX > 0 ? sizeX : defaultSize;
        int sz = sizeZ > 0 ? sizeZ : defaultSize;
        double x = staff.m_20185_();
        double y = staff.m_20186_();
        double z = staff.m_20189_();
        Jail jail = new Jail(name, staff.m_284548_().m_46472_(), x, y, z, staff.m_146908_(), staff.m_146909_(),
                sx, sz, 0, x - sx / 2.0, y, z - sz / 2.0);
        JAILS.put(name.toLowerCase(), jail);
        save();
        return jail;
    }

    /**
     * Crea (o reemplaza) una carcel con la caja entre dos esquinas, ambas incluidas. El punto de la
     * carcel es el centro de la caja, un bloque por encima de su y mas baja.
     */
    public static Jail createJailFromCorners(String name, ServerPlayer staff, BlockPos c1, BlockPos c2) {
        ensureLoaded();
        int minX = Math.min(c1.m_123341_(), c2.m_123341_());
        int minY = Math.min(c1.m_123342_(), c2.m_123342_());
        int minZ = Math.min(c1.m_123343_(), c2.m_123343_());
        int sizeX = Math.abs(c1.m_123341_() - c2.m_123341_()) + 1;
        int sizeY = Math.abs(c1.m_123342_() - c2.m_123342_()) + 1;
        int sizeZ = Math.abs(c1.m_123343_() - c2.m_123343_()) + 1;
        Jail jail = new Jail(name, staff.m_284548_().m_46472_(),
                minX + sizeX / 2.0, minY + 1, minZ + sizeZ / 2.0, staff.m_146908_(), staff.m_146909_(),
                sizeX, sizeZ, sizeY, minX, minY, minZ);
        JAILS.put(name.toLowerCase(), jail);
        save();
        return jail;
    }

    /** Borra una carcel; sus presos quedan libres. Devuelve false si no existia. */
    public static boolean removeJail(String name) {
        ensureLoaded();
        Jail removed = JAILS.remove(name.toLowerCase());
        if (removed == null) return false;
        JAILED.values().removeIf(e -> e.jailName().equalsIgnoreCase(removed.name()));
        save();
        return true;
    }

    /**
     * Lee un tamano de zona: "10" = 10x10, "3x4" = 3 en X por 4 en Z. Cada lado va de 1 a 200.
     *
     * @return {sizeX, sizeZ}, o null si no es valido
     */
    public static int[] parseSize(String raw) {
        if (raw == null) return null;
        String[] parts = raw.trim().toLowerCase().split("x", -1);
        if (parts.length > 2) return null;
        try {
            int sizeX = Integer.parseInt(parts[0].trim());
            int sizeZ = parts.length == 2 ? Integer.parseInt(parts[1].trim()) : sizeX;
            if (sizeX < 1 || sizeX > MAX_SIZE || sizeZ < 1 || sizeZ > MAX_SIZE) return null;
            return new int[] {sizeX, sizeZ};
        } catch (NumberFormatException ex) {
            return null;
        }
    }

    // --- Presos ---------------------------------------------------------------

    public static boolean isJailed(UUID uuid) {
        ensureLoaded();
        return JAILED.containsKey(uuid);
    }

    public static JailedEntry getJailedEntry(UUID uuid) {
        ensureLoaded();
        return JAILED.get(uuid);
    }

    public static List<JailedEntry> listJailed() {
        ensureLoaded();
        return new ArrayList<>(JAILED.values());
    }

    /**
     * Encarcela al jugador y lo lleva al punto de la carcel. Una duracion de 0 es permanente.
     *
     * @return false si la carcel no existe
     */
    public static boolean jailPlayer(ServerPlayer staff, ServerPlayer target, String jailName,
                                     long durationMillis, String reason) {
        Jail jail = getJail(jailName);
        if (jail == null) return false;
        long now = Instant.now().toEpochMilli();
        long expiresAt = durationMillis == 0L ? 0L : now + durationMillis;
        JailedEntry entry = new JailedEntry(target.m_20148_(), target.m_36316_().getName(), jail.name(),
                reason == null ? "" : reason, staff.m_36316_().getName(), now, expiresAt);
        JAILED.put(target.m_20148_(), entry);
        save();
        sendToJail(target, jail);
        target.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Has sido encarcelado en '" + jail.name() + "' ("
                        + (entry.isPermanent() ? "permanente" : DurationUtil.format(durationMillis)) + ")."
                        + (entry.reason().isEmpty() ? "" : " Motivo: " + entry.reason()))
                        .m_130940_(ChatFormatting.RED)));
        return true;
    }

    /** Libera al jugador, este conectado o no. Devuelve false si no estaba preso. */
    public static boolean releasePlayer(MinecraftServer server, UUID uuid) {
        ensureLoaded();
        if (JAILED.remove(uuid) == null) return false;
        save();
        ServerPlayer online = server.m_6846_().m_11259_(uuid);
        if (online != null) {
            online.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                    .m_7220_(Component.m_237113_("Has sido liberado de la carcel.").m_130940_(ChatFormatting.GREEN)));
        }
        return true;
    }

    /** Al entrar: si sigue preso, vuelve al punto de su carcel. */
    public static void enforceOnJoin(ServerPlayer player) {
        JailedEntry entry = getJailedEntry(player.m_20148_());
        if (entry == null) return;
        Jail jail = getJail(entry.jailName());
        if (jail == null || entry.isExpired()) {
            releasePlayer(player.m_20194_(), player.m_20148_());
            return;
        }
        sendToJail(player, jail);
        player.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_("Sigues encarcelado en '" + jail.name() + "'. Restante: "
                        + entry.remainingDisplay()).m_130940_(ChatFormatting.RED)));
    }

    /** Cada tick: libera al preso cuya condena ha terminado; si no, lo mantiene dentro de la zona. */
    public static void tick(ServerPlayer player) {
        ensureLoaded();
        JailedEntry entry = JAILED.get(player.m_20148_());
        if (entry == null) return;
        Jail jail = JAILS.get(entry.jailName().toLowerCase());
        if (jail == null || entry.isExpired()) {
            releasePlayer(player.m_20194_(), player.m_20148_());
            return;
        }
        if (!jail.contains(player.m_284548_().m_46472_(), player.m_20185_(), player.m_20186_(), player.m_20189_())) {
            sendToJail(player, jail);
        }
    }

    /** Lleva al jugador al punto de la carcel, como hace FreezeManager con su ancla. */
    private static void sendToJail(ServerPlayer player, Jail jail) {
        ServerLevel level = player.m_20194_().m_129880_(jail.world());
        if (level == null) return;
        player.m_20256_(Vec3.f_82478_);
        player.m_264318_(level, jail.x(), jail.y(), jail.z(), java.util.Set.of(), jail.yaw(), jail.pitch());
        player.f_19789_ = 0.0f;
    }
}
