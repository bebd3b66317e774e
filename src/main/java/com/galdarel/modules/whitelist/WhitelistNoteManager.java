package com.galdarel.modules.whitelist;

import com.galdarel.util.TextStore;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Interruptor de la whitelist del panel y notas por jugador.
 * <p>
 * La lista de jugadores es la whitelist del propio servidor; aqui solo se guardan
 * si esta activada y la nota de cada jugador, en config/adminpanel/whitelist.properties.
 */
public final class WhitelistNoteManager {

    private static final Path FILE = Path.of("config", "adminpanel", "whitelist.properties");

    private static final Map<UUID, String> NOTES = new LinkedHashMap<>();
    private static boolean enabled = false;
    /** Whitelist del propio servidor al arrancar: vale mientras el archivo no guarde "enabled". */
    private static boolean serverDefault = false;
    private static boolean loaded = false;

    private WhitelistNoteManager() {
    }

    private static void ensureLoaded() {
        if (!loaded) {
            load();
        }
    }

    private static synchronized void load() {
        loaded = true;
        NOTES.clear();
        Properties props = TextStore.read(FILE);
        enabled = Boolean.parseBoolean(props.getProperty("enabled", String.valueOf(serverDefault)).trim());
        for (String key : props.stringPropertyNames()) {
            if (!key.startsWith("note.")) {
                continue;
            }
            try {
                UUID uuid = UUID.fromString(key.substring("note.".length()).trim());
                String note = props.getProperty(key, "");
                if (!note.isEmpty()) {
                    NOTES.put(uuid, note);
                }
            } catch (IllegalArgumentException ignored) {
                // linea rara, se ignora
            }
        }
    }

    public static synchronized void reload() {
        load();
    }

    /** Arranque: el interruptor empieza con la whitelist del servidor si el archivo no guarda uno. */
    public static synchronized void setServerDefault(boolean on) {
        serverDefault = on;
        load();
    }

    public static boolean isEnabled() {
        ensureLoaded();
        return enabled;
    }

    public static synchronized void setEnabled(boolean on) {
        ensureLoaded();
        enabled = on;
        save();
    }

    /** Nota del jugador, o "" si no tiene. */
    public static String getNote(UUID uuid) {
        ensureLoaded();
        return NOTES.getOrDefault(uuid, "");
    }

    public static synchronized void setNote(UUID uuid, String note) {
        ensureLoaded();
        NOTES.put(uuid, note);
        save();
    }

    public static synchronized void removeNote(UUID uuid) {
        ensureLoaded();
        if (NOTES.remove(uuid) != null) {
            save();
        }
    }

    private static void save() {
        StringBuilder sb = new StringBuilder();
        sb.append("# ============================================================\n");
        sb.append("# AdminPanel - Whitelist\n");
        sb.append("# ============================================================\n");
        sb.append("# Los jugadores de la lista son los de la whitelist del propio\n");
        sb.append("# servidor (whitelist.json); se agregan y quitan desde el panel.\n");
        sb.append("# Aqui van el interruptor y las notas. Editable a mano.\n");
        sb.append("# Aplica los cambios con /panel reload.\n");
        sb.append("#\n");
        sb.append("# enabled=true|false      si la whitelist del panel esta activa\n");
        sb.append("# note.<uuid>=<texto>     nota del jugador\n");
        sb.append("\n");
        sb.append("enabled=").append(enabled).append("\n");
        for (Map.Entry<UUID, String> entry : NOTES.entrySet()) {
            sb.append("note.").append(entry.getKey()).append("=")
                    .append(TextStore.escape(entry.getValue())).append("\n");
        }
        TextStore.write(FILE, sb.toString());
    }
}
