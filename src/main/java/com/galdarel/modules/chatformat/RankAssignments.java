package com.galdarel.modules.chatformat;

import com.galdarel.util.TextStore;

import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.UUID;

/**
 * Que rango tiene cada jugador.
 * <p>
 * El rango se asigna con /rango y se guarda aqui.
 * <p>
 * Esto manda sobre la deteccion por permisos: si a un jugador le asignas un
 * rango, se usa ese aunque tenga permisos que marquen otro distinto.
 * <p>
 * Se guarda en config/adminpanel/ranks_players.properties.
 */
public final class RankAssignments {

    private static final Path FILE = Path.of("config", "adminpanel", "ranks_players.properties");

    private static final Map<UUID, Integer> ASSIGNED = new HashMap<>();
    private static boolean loaded = false;

    private RankAssignments() {
    }

    private static void ensureLoaded() {
        if (!loaded) {
            load();
        }
    }

    public static synchronized void load() {
        loaded = true;
        ASSIGNED.clear();
        Properties props = TextStore.read(FILE);
        for (String key : props.stringPropertyNames()) {
            if (!key.startsWith("player.")) {
                continue;
            }
            try {
                UUID uuid = UUID.fromString(key.substring("player.".length()).trim());
                int number = Integer.parseInt(props.getProperty(key, "").trim());
                if (number >= 1 && number <= 7) {
                    ASSIGNED.put(uuid, number);
                }
            } catch (IllegalArgumentException ignored) {
                // linea rara, se ignora
            }
        }
    }

    public static synchronized void reload() {
        load();
    }

    /**
     * Rango asignado al jugador, del 1 (el mas alto) al 7 (el mas bajo).
     *
     * @return el rango, o 0 si no tiene ninguno asignado
     */
    public static int get(UUID uuid) {
        ensureLoaded();
        Integer value = ASSIGNED.get(uuid);
        return value == null ? 0 : value;
    }

    public static synchronized void set(UUID uuid, int number) {
        ensureLoaded();
        if (number <= 0 || number > 7) {
            ASSIGNED.remove(uuid);
        } else {
            ASSIGNED.put(uuid, number);
        }
        save();
    }

    private static void save() {
        StringBuilder sb = new StringBuilder();
        sb.append("# ============================================================\n");
        sb.append("# AdminPanel - Rangos asignados a jugadores\n");
        sb.append("# ============================================================\n");
        sb.append("# Se llena con /rango <jugador> <numero>. Tambien puedes\n");
        sb.append("# editarlo a mano y aplicar con /panel reload.\n");
        sb.append("#\n");
        sb.append("# Formato: player.<uuid>=<numero de rango>\n");
        sb.append("# El numero corresponde a rank.N de chatformat.properties,\n");
        sb.append("# asi que 1 es el rango mas alto.\n");
        sb.append("#\n");
        sb.append("# Lo de aqui MANDA sobre los permisos: si un jugador tiene un\n");
        sb.append("# rango asignado, se usa ese aunque tenga permisos de otro.\n");
        sb.append("# Para que vuelva a mandar el permiso, borra su linea.\n");
        sb.append("\n");
        for (Map.Entry<UUID, Integer> entry : ASSIGNED.entrySet()) {
            sb.append("player.").append(entry.getKey()).append("=").append(entry.getValue()).append("\n");
        }
        TextStore.write(FILE, sb.toString());
    }
}
