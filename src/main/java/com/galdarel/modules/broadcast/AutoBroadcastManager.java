/*
 * Keeps an ordered list of messages, an on/off flag and an interval in static state. They are
 * loaded lazily from a properties file, and the whole file is rewritten after every change. tick
 * is meant to be called once per server tick. Every interval × 20 ticks it calls sendNext, which
 * sends the message at nextIndex through BroadcastManager and moves the rotation on. Mutators,
 * load and tick are synchronized, while isEnabled and getIntervalSeconds are not.
 */
package com.galdarel.modules.broadcast;

import com.galdarel.config.AdminPanelConfig;
import com.galdarel.util.TextStore;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import net.minecraft.server.MinecraftServer;

/**
 * Anuncios automaticos: una lista de mensajes que se envian por turnos cada
 * cierto intervalo.
 *
 * <p>Se guarda en config/adminpanel/autobroadcast.properties. Los mensajes
 * conservan sus codigos '&amp;'.</p>
 */
public final class AutoBroadcastManager {

    private static final Path FILE = Path.of("config", "adminpanel", "autobroadcast.properties");

    /**
     * Set by load and never cleared, so only the first public call triggers the lazy load.
     */
    private static boolean loaded = false;
    private static boolean enabled = false;
    /**
     * Only a starting value; load replaces it with the clamped default from the config before it
     * is ever read.
     */
    private static int intervalSeconds = 300;
    private static final List<String> MESSAGES = new ArrayList<>();

    /** Posicion del siguiente mensaje de la rotacion. */
    private static int nextIndex = 0;

    /** Ticks contados desde el ultimo envio automatico. */
    private static int tickCounter = 0;

    private AutoBroadcastManager() {
    }

    private static void ensureLoaded() {
        if (!loaded) load();
    }

    public static synchronized void load() {
        // Every field is reset before reading, so a file with fewer keys leaves no stale messages,
        // rotation position or tick count behind.
        loaded = true;
        enabled = false;
        intervalSeconds = clamp(AdminPanelConfig.autoBroadcastDefaultInterval());
        MESSAGES.clear();
        nextIndex = 0;
        tickCounter = 0;

        // When the file is missing, it is created with enabled=false, the clamped default interval
        // and no messages.
        if (!Files.exists(FILE)) {
            save();
            return;
        }

        Properties props = TextStore.read(FILE);
        // Any value other than "true" in any letter case, including a typo, reads as disabled.
        enabled = Boolean.parseBoolean(props.getProperty("autobroadcast.enabled", "false").trim());
        try {
            // A value that is not a number keeps the default. A valid one is clamped: with a
            // minimum of 60, a value of 10 becomes 60.
            intervalSeconds = clamp(Integer.parseInt(
                    props.getProperty("autobroadcast.interval-seconds", String.valueOf(intervalSeconds)).trim()));
        } catch (NumberFormatException ignored) {
            // se queda el intervalo por defecto
        }

        // Se ordenan por su numero, aunque el archivo los tenga desordenados.
        Map<Integer, String> byNumber = new TreeMap<>();
        for (String key : props.stringPropertyNames()) {
            if (!key.startsWith("autobroadcast.message.")) continue;
            try {
                // Only the numeric suffix decides the order, and gaps vanish. Keys 1, 5 and 3
                // become positions 0, 1 and 2, holding messages 1, 3 and 5. Two keys whose
                // suffixes trim to the same number leave just one of their messages.
                byNumber.put(Integer.parseInt(key.substring("autobroadcast.message.".length()).trim()),
                        props.getProperty(key));
            } catch (NumberFormatException ignored) {
                // linea rara, se ignora
            }
        }
        MESSAGES.addAll(byNumber.values());
    }

    private static void save() {
        StringBuilder sb = new StringBuilder();
        sb.append("# ============================================================\n");
        sb.append("# AdminPanel - Anuncios automaticos\n");
        sb.append("# ============================================================\n");
        sb.append("# Editable a mano. Aplica los cambios con /panel reload.\n");
        sb.append("#\n");
        sb.append("# Los mensajes se envian por turnos cada interval-seconds\n");
        sb.append("# segundos mientras enabled=true. Colores con '&'.\n");
        sb.append("# El intervalo se ajusta a los limites de config.properties\n");
        sb.append("# (autobroadcast.min/max-interval-seconds).\n");
        sb.append("\n");
        sb.append("autobroadcast.enabled=").append(enabled).append("\n");
        sb.append("autobroadcast.interval-seconds=").append(intervalSeconds).append("\n");
        sb.append("\n");
        // Messages are renumbered 1..n on every save, so the gaps in a hand-edited file disappear
        // after the first change.
        for (int i = 0; i < MESSAGES.size(); i++) {
            sb.append("autobroadcast.message.").append(i + 1).append("=")
                    .append(TextStore.escape(MESSAGES.get(i))).append("\n");
        }
        TextStore.write(FILE, sb.toString());
    }

    public static synchronized void reload() {
        load();
    }

    private static int clamp(int seconds) {
        // The maximum is applied before the minimum, so if the config's minimum exceeds its
        // maximum the minimum wins. For example, min 60 and max 30 always give 60.
        return Math.max(AdminPanelConfig.autoBroadcastMinInterval(),
                Math.min(AdminPanelConfig.autoBroadcastMaxInterval(), seconds));
    }

    public static boolean isEnabled() {
        ensureLoaded();
        return enabled;
    }

    public static int getIntervalSeconds() {
        ensureLoaded();
        return intervalSeconds;
    }

    public static synchronized List<String> getMessages() {
        ensureLoaded();
        return new ArrayList<>(MESSAGES);
    }

    /** @return el estado nuevo */
    public static synchronized boolean toggle() {
        ensureLoaded();
        enabled = !enabled;
        // Zeroing the counter means the first message after switching on arrives a full interval
        // later.
        tickCounter = 0;
        save();
        return enabled;
    }

    /** Fija el intervalo, ajustado a los limites de la config. */
    public static synchronized void setIntervalSeconds(int seconds) {
        ensureLoaded();
        intervalSeconds = clamp(seconds);
        tickCounter = 0;
        save();
    }

    public static synchronized void addMessage(String message) {
        ensureLoaded();
        MESSAGES.add(message);
        save();
    }

    /** @return false si el indice no existe */
    public static synchronized boolean removeMessage(int index) {
        ensureLoaded();
        if (index < 0 || index >= MESSAGES.size()) return false;
        MESSAGES.remove(index);
        // Keeps nextIndex on the same upcoming message. With 4 messages and nextIndex 2, removing
        // index 0 moves it to 1. Removing an entry at or after nextIndex can leave it equal to the
        // new size, which sendNext wraps back to 0.
        if (index < nextIndex) nextIndex--;
        save();
        return true;
    }

    /**
     * Envia el siguiente mensaje de la rotacion y avanza.
     *
     * @return false si no hay mensajes
     */
    public static synchronized boolean sendNext(MinecraftServer server) {
        ensureLoaded();
        if (MESSAGES.isEmpty()) return false;
        if (nextIndex >= MESSAGES.size()) nextIndex = 0;
        String message = MESSAGES.get(nextIndex);
        nextIndex = (nextIndex + 1) % MESSAGES.size();
        // The null player and the false flag mark this as an automatic send; /broadcast passes the
        // sender and true instead.
        BroadcastManager.broadcast(server, null, message, false);
        return true;
    }

    /** Cuenta los ticks y envia el siguiente mensaje cada intervalo; una vez por tick. */
    public static synchronized void tick(MinecraftServer server) {
        ensureLoaded();
        // The counter stays at zero while the rotation is idle, so enabling it or adding the first
        // message starts a fresh interval.
        if (!enabled || MESSAGES.isEmpty()) {
            tickCounter = 0;
            return;
        }
        tickCounter++;
        // 20 calls are counted per second, so a 300-second interval sends once every 6000 calls.
        // The counter is reset before sending, so the next interval always restarts from zero.
        if (tickCounter >= intervalSeconds * 20) {
            tickCounter = 0;
            sendNext(server);
        }
    }
}
