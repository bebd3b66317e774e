package com.galdarel.modules.macros;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.server.MinecraftServer;

/**
 * Tareas programadas: ejecuta un macro cada N segundos como el servidor.
 * <p>
 * Una tarea por macro. Solo viven en memoria: se pierden al reiniciar.
 */
public final class ScheduledTaskManager {

    /** Intervalo minimo en segundos. */
    public static final int MIN_SECONDS = 5;

    /** Una tarea: que macro y cada cuantos segundos. */
    public record Task(String macro, int intervalSeconds) {
    }

    private static final Map<String, Task> TASKS = new LinkedHashMap<>();

    /** Ticks que faltan para la siguiente ejecucion de cada tarea. */
    private static final Map<String, Integer> TICKS_LEFT = new HashMap<>();

    private ScheduledTaskManager() {
    }

    /**
     * Programa el macro cada {@code seconds} segundos, reemplazando la tarea
     * que ya tuviera.
     *
     * @return false si el intervalo es menor que {@link #MIN_SECONDS}
     */
    public static synchronized boolean schedule(String macro, int seconds) {
        if (seconds < MIN_SECONDS) {
            return false;
        }
        TASKS.put(macro, new Task(macro, seconds));
        TICKS_LEFT.put(macro, seconds * 20);
        return true;
    }

    public static synchronized boolean unschedule(String macro) {
        TICKS_LEFT.remove(macro);
        return TASKS.remove(macro) != null;
    }

    public static synchronized List<Task> list() {
        return new ArrayList<>(TASKS.values());
    }

    /** Descuenta cada tarea y ejecuta las que tocan; una vez por tick. */
    public static synchronized void tick(MinecraftServer server) {
        for (Task task : new ArrayList<>(TASKS.values())) {
            // El macro se borro: la tarea se descarta.
            if (MacroManager.commandsOf(task.macro()).isEmpty()) {
                unschedule(task.macro());
                continue;
            }
            int left = TICKS_LEFT.getOrDefault(task.macro(), task.intervalSeconds() * 20) - 1;
            if (left <= 0) {
                MacroManager.runAsServer(server, task.macro());
                left = task.intervalSeconds() * 20;
            }
            TICKS_LEFT.put(task.macro(), left);
        }
    }
}
