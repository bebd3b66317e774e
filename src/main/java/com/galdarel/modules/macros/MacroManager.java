package com.galdarel.modules.macros;

import com.galdarel.modules.logging.ActionLogger;
import com.galdarel.util.TextStore;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * Macros: listas de comandos con nombre que se ejecutan de una vez.
 * <p>
 * Los comandos se guardan sin la "/" inicial y se ejecutan por el
 * dispatcher del servidor, como el staff que lanza el macro o, desde las
 * tareas programadas, como el propio servidor.
 * <p>
 * Se guarda en config/adminpanel/macros.properties.
 */
public final class MacroManager {

    private static final Path FILE = Path.of("config", "adminpanel", "macros.properties");

    /** Maximo de macros: los huecos de la pantalla de macros. */
    private static final int MAX_MACROS = 36;

    /** Separador de los comandos en el archivo. */
    private static final String SEPARATOR = " ; ";

    /** Nombre -> comandos, en orden de creacion. */
    private static final Map<String, List<String>> MACROS = new LinkedHashMap<>();
    private static boolean loaded = false;

    private MacroManager() {
    }

    private static void ensureLoaded() {
        if (!loaded) {
            load();
        }
    }

    public static synchronized void load() {
        loaded = true;
        MACROS.clear();
        Properties props = TextStore.read(FILE);

        // Se ordenan por su numero para conservar el orden de creacion.
        Map<Integer, String> names = new TreeMap<>();
        for (String key : props.stringPropertyNames()) {
            if (!key.startsWith("macro.") || !key.endsWith(".name")) {
                continue;
            }
            try {
                names.put(Integer.parseInt(key.substring("macro.".length(), key.length() - ".name".length())),
                        props.getProperty(key).trim());
            } catch (NumberFormatException ignored) {
                // linea rara, se ignora
            }
        }
        for (Map.Entry<Integer, String> entry : names.entrySet()) {
            List<String> commands = new ArrayList<>();
            for (String part : props.getProperty("macro." + entry.getKey() + ".commands", "").split(";")) {
                String cmd = part.trim();
                if (!cmd.isEmpty()) {
                    commands.add(cmd);
                }
            }
            if (!entry.getValue().isEmpty() && !commands.isEmpty()) {
                MACROS.put(entry.getValue(), commands);
            }
        }
    }

    public static synchronized void reload() {
        load();
    }

    /** Nombres de los macros, en orden de creacion. */
    public static synchronized List<String> names() {
        ensureLoaded();
        return new ArrayList<>(MACROS.keySet());
    }

    /** Comandos del macro; lista vacia si no existe. */
    public static synchronized List<String> commandsOf(String name) {
        ensureLoaded();
        List<String> commands = MACROS.get(name);
        return commands == null ? List.of() : List.copyOf(commands);
    }

    /**
     * Crea el macro, o lo reemplaza si ya hay uno con ese nombre.
     *
     * @return false si ya hay {@link #MAX_MACROS} macros
     */
    public static synchronized boolean create(String name, List<String> commands) {
        ensureLoaded();
        if (!MACROS.containsKey(name) && MACROS.size() >= MAX_MACROS) {
            return false;
        }
        MACROS.put(name, new ArrayList<>(commands));
        save();
        return true;
    }

    public static synchronized boolean delete(String name) {
        ensureLoaded();
        if (MACROS.remove(name) == null) {
            return false;
        }
        save();
        return true;
    }

    /**
     * Ejecuta el macro como el staff.
     *
     * @return cuantos comandos se ejecutaron
     */
    public static int run(ServerPlayer staff, String name) {
        int count = execute(staff.m_20194_(), staff.m_20203_(), name);
        if (count > 0) {
            ActionLogger.log(staff, "macros", "run_" + name);
        }
        return count;
    }

    /** Ejecuta el macro como el servidor (tareas programadas, sin jugador). */
    public static int runAsServer(MinecraftServer server, String name) {
        return execute(server, server.m_129893_(), name);
    }

    private static int execute(MinecraftServer server, CommandSourceStack source, String name) {
        int count = 0;
        for (String command : commandsOf(name)) {
            server.m_129892_().m_230957_(source, command);
            count++;
        }
        return count;
    }

    private static void save() {
        StringBuilder sb = new StringBuilder();
        sb.append("# ============================================================\n");
        sb.append("# AdminPanel - Macros\n");
        sb.append("# ============================================================\n");
        sb.append("# Se llena desde el panel (Macros > Crear macro). Tambien puedes\n");
        sb.append("# editarlo a mano y aplicar con /panel reload.\n");
        sb.append("#\n");
        sb.append("# Formato:\n");
        sb.append("#   macro.N.name=<nombre>\n");
        sb.append("#   macro.N.commands=<comando1> ; <comando2> ; ...\n");
        sb.append("# Los comandos van sin la '/' inicial. Maximo ").append(MAX_MACROS).append(" macros.\n");
        sb.append("\n");
        int i = 1;
        for (Map.Entry<String, List<String>> entry : MACROS.entrySet()) {
            sb.append("macro.").append(i).append(".name=").append(TextStore.escape(entry.getKey())).append("\n");
            sb.append("macro.").append(i).append(".commands=")
                    .append(TextStore.escape(String.join(SEPARATOR, entry.getValue()))).append("\n");
            i++;
        }
        TextStore.write(FILE, sb.toString());
    }
}
