/*
 * Holds IP bans in a map keyed by the exact address string, read lazily from ipbans.properties,
 * migrated once from ipbans.nbt when only that file exists, and rewritten whole by save() after
 * each change. IP bans carry no expiry, so an entry leaves the map only through unbanIp or a hand
 * edit followed by reload(). enforce() gets the player's address with getIp, which tries m_9239_
 * and then reflective calls on the player's f_8906_, and builds the kick text from the configured
 * template.
 */
package com.galdarel.modules.sanctions;

import com.galdarel.AdminPanelMod;
import com.galdarel.config.AdminPanelConfig;
import com.galdarel.util.TextStore;

import java.io.IOException;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.SocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/** Lista de baneos por IP, persistente en un archivo de propiedades editable a mano. */
public final class IpBanManager {
    /**
     * One IP ban; bannedAt is epoch milliseconds and there is no expiry field.
     */
    public record IpBan(
            String ip,
            String reason,
            String staffName,
            long bannedAt) {
    }

    private static final Path FILE = Path.of("config", "adminpanel", "ipbans.properties");
    private static final Path LEGACY_FILE = Path.of("config", "adminpanel", "ipbans.nbt");
    // LinkedHashMap por el mismo motivo que BanManager.BANS.
    private static final Map<String, IpBan> BANS = new LinkedHashMap<>();
    /**
     * As in BanManager, set before anything is read, so a failed migration is not retried until
     * reload().
     */
    private static boolean loaded = false;

    private IpBanManager() {
    }

    private static void ensureLoaded() {
        if (!loaded) load();
    }

    public static synchronized void reload() {
        load();
    }

    private static synchronized void load() {
        loaded = true;
        BANS.clear();
        if (!Files.exists(FILE)) {
            if (Files.exists(LEGACY_FILE)) {
                // Si el archivo antiguo no se pudo leer, se deja como esta y no se guarda nada.
                if (!migrateFromNbt()) return;
                save();
                TextStore.archiveLegacy(LEGACY_FILE);
                AdminPanelMod.LOGGER.info("[AdminPanel] ipbans.nbt migrado a ipbans.properties.");
            }
            return;
        }

        java.util.Properties props = TextStore.read(FILE);
        // Mismo criterio que BanManager: corte en 50 huecos seguidos.
        int misses = 0;
        // Same 50-miss rule as BanManager. The ip text is only trimmed, not validated, and lookups
        // compare strings exactly, so a stored value matches only if it is written in the same
        // form getIp returns.
        for (int i = 1; misses < 50; i++) {
            String ip = props.getProperty("ipban." + i + ".ip");
            if (ip == null || ip.isBlank()) {
                misses++;
                continue;
            }
            misses = 0;
            ip = ip.trim();
            BANS.put(ip, new IpBan(
                    ip,
                    props.getProperty("ipban." + i + ".reason", ""),
                    props.getProperty("ipban." + i + ".staff", ""),
                    TextStore.parseDate(
                            props.getProperty("ipban." + i + ".banned-at"), Instant.now().toEpochMilli())));
        }
    }

    /**
     * Reads entries by index through m_128728_, with camelCase keys staffName and bannedAt; only
     * an empty ip skips an entry, and the ip is stored untrimmed. Returns false only on
     * IOException.
     */
    private static boolean migrateFromNbt() {
        try {
            CompoundTag root = NbtIo.m_128953_(LEGACY_FILE.toFile());
            if (root == null) return true;
            ListTag list = root.m_128437_("ipbans", 10);
            for (int i = 0; i < list.size(); i++) {
                CompoundTag e = list.m_128728_(i);
                String ip = e.m_128461_("ip");
                if (!ip.isEmpty()) BANS.put(ip, new IpBan(
                        ip, e.m_128461_("reason"), e.m_128461_("staffName"), e.m_128454_("bannedAt")));
            }
            return true;
        } catch (IOException ex) {
            AdminPanelMod.LOGGER.error("[AdminPanel] No se pudo migrar ipbans.nbt", ex);
            return false;
        }
    }

    /**
     * Renumbers from 1 in map order; the ip is written as is, while reason and staff go through
     * TextStore.escape.
     */
    private static void save() {
        StringBuilder sb = new StringBuilder();
        sb.append("# ============================================================\n");
        sb.append("# AdminPanel - Baneos por IP\n");
        sb.append("# ============================================================\n");
        sb.append("# Editable a mano. Aplica los cambios con /panel reload.\n");
        sb.append("# Se reescribe entero al banear/desbanear desde el panel.\n");
        sb.append("#\n");
        sb.append("# ip         direccion bloqueada (obligatoria)\n");
        sb.append("# reason     motivo que ve quien intenta conectar\n");
        sb.append("# staff      quien lo puso, solo informativo\n");
        sb.append("# banned-at  cuando se puso (yyyy-MM-dd HH:mm:ss)\n");
        sb.append("#\n");
        sb.append("# Los baneos de IP no caducan: para quitarlos, borra sus 4 lineas.\n");
        sb.append("\n");

        int i = 1;
        for (IpBan ban : BANS.values()) {
            sb.append("ipban.").append(i).append(".ip=").append(ban.ip()).append("\n");
            sb.append("ipban.").append(i).append(".reason=").append(TextStore.escape(ban.reason())).append("\n");
            sb.append("ipban.").append(i).append(".staff=").append(TextStore.escape(ban.staffName())).append("\n");
            sb.append("ipban.").append(i).append(".banned-at=").append(TextStore.formatDate(ban.bannedAt())).append("\n");
            sb.append("\n");
            i++;
        }

        TextStore.write(FILE, sb.toString());
    }

    /**
     * A null or blank ip does nothing. A null reason or staff becomes an empty string, so save()
     * and enforce() get no null from this path. An existing ban for the same ip is replaced with a
     * fresh timestamp.
     */
    public static void banIp(String ip, String reason, String staffName) {
        ensureLoaded();
        if (ip == null || ip.isBlank()) return;
        BANS.put(ip, new IpBan(ip, reason == null ? "" : reason, staffName == null ? "" : staffName,
                System.currentTimeMillis()));
        save();
    }

    public static boolean unbanIp(String ip) {
        ensureLoaded();
        boolean removed = BANS.remove(ip) != null;
        if (removed) save();
        return removed;
    }

    /**
     * A null ip gives false rather than reaching the map lookup.
     */
    public static boolean isBanned(String ip) {
        ensureLoaded();
        return ip != null && BANS.containsKey(ip);
    }

    public static List<IpBan> list() {
        ensureLoaded();
        return new ArrayList<>(BANS.values());
    }

    /**
     * Returns early on an empty map so getIp and its reflection run only when there is something
     * to match. An empty reason is shown as "(sin motivo)"; {reason} is the only placeholder this
     * method replaces.
     */
    public static boolean enforce(ServerPlayer player) {
        ensureLoaded();
        if (BANS.isEmpty()) return false;
        String ip = getIp(player);
        if (ip != null && isBanned(ip)) {
            IpBan ban = BANS.get(ip);
            String motive = ban != null && !ban.reason().isEmpty() ? ban.reason() : "(sin motivo)";
            Component reason = AdminPanelConfig.text(AdminPanelConfig.ipBanKickMessage()
                    .replace("{reason}", motive));
            player.f_8906_.m_9942_(reason);
            return true;
        }
        return false;
    }

    /**
     * Order: m_9239_ first; if it gives null, getConnectionAddress and then getRemoteAddress by
     * reflection on f_8906_. Returns null when none of them yields a SocketAddress, and enforce()
     * treats null as not banned.
     */
    public static String getIp(ServerPlayer player) {
        String direct = player.m_9239_();
        if (direct != null) return normalize(direct);

        Object handler = player.f_8906_;
        Object addr = tryInvoke(handler, "getConnectionAddress");
        if (addr == null) addr = tryInvoke(handler, "getRemoteAddress");
        if (addr instanceof SocketAddress socket) return fromSocket(socket);
        return null;
    }

    private static String fromSocket(SocketAddress socket) {
        // An InetSocketAddress with an address gives the bare address text without port; any other
        // socket goes through normalize on its toString form.
        if (socket instanceof InetSocketAddress inet && inet.getAddress() != null) {
            return inet.getAddress().getHostAddress();
        }
        return normalize(socket.toString());
    }

    // Quita la barra inicial y, si solo hay un ':', el puerto (deja intactas las IPv6).
    private static String normalize(String raw) {
        // Example: "/a.b.c.d:25565" becomes "a.b.c.d"; "::1" has more than one colon, so it is
        // returned unchanged.
        String s = raw;
        if (s.startsWith("/")) s = s.substring(1);
        int colon = s.lastIndexOf(':');
        // colon > 0 leaves a string that begins with ':' unchanged.
        if (colon > 0 && s.indexOf(':') == colon) s = s.substring(0, colon);
        return s;
    }

    /**
     * getMethod finds only public methods with no parameters; any reflective failure, including an
     * exception thrown by the method itself, gives null.
     */
    private static Object tryInvoke(Object target, String methodName) {
        if (target == null) return null;
        try {
            Method reflected = target.getClass().getMethod(methodName);
            return reflected.invoke(target);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }
}
