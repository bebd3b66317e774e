/*
 * Checks macros through the macros screen and MacroManager, and interval tasks through
 * ScheduledTaskManager, on one shared host. Before each test clear deletes every macro and
 * unschedules every task, so counts and the 36-macro limit start from empty. The screen is reached
 * from slot 32 of the panel, with fixed slots for creating (48), scheduling (50) and the task list
 * (46); tasks run on server ticks, 20 per second, as the server and with no player involved.
 */
package com.galdarel.modules.macros;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.galdarel.TestHost;

import stubhost.Host;

/** Issue 6: macros (create, list, run, delete) and scheduled tasks. */
class MacroTest {
    private static Host host;

    @BeforeAll
    static void start() {
        host = TestHost.fresh();
        host.run("op Ana");
        host.run("join Ana 127.0.0.2");
        host.run("join Luis 127.0.0.3");
    }

    /** Each test starts with no macros and no tasks. */
    @BeforeEach
    void clear() {
        MacroManager.names().forEach(MacroManager::delete);
        ScheduledTaskManager.list().forEach(t -> ScheduledTaskManager.unschedule(t.macro()));
    }

    private static void openMacros() {
        host.run("Ana /panel");
        host.run("Ana click 32");
    }

    @Test
    void createListRunAndDeleteFromTheScreen() throws Exception {
        openMacros();
        // The prompt takes "name | command ; command"; the leading slash is dropped when saved but
        // shown again in the menu.
        host.run("Ana click 48");
        assertTrue(host.run("Ana say aviso | /broadcast Macro ejecutada ; time set day")
                .contains("[to Ana] Macro 'aviso' creado con 2 comando(s)."));
        String menu = host.run("Ana menu");
        assertTrue(menu.contains("\"Macros: 1\""), menu);
        assertTrue(menu.contains("9 minecraft:paper \"aviso\" | 2 comando(s): | /broadcast Macro ejecutada | /time set day"), menu);
        assertTrue(Files.readString(Path.of("config", "adminpanel", "macros.properties"))
                .contains("macro.1.commands=broadcast Macro ejecutada ; time set day"));

        // A click runs every command of the macro in order; a right click (" 1") deletes it.
        String out = host.run("Ana click 9");
        assertTrue(out.contains("[to Luis] Macro ejecutada"), out);
        assertTrue(out.contains("[to Ana] Macro 'aviso' ejecutado (2 comando(s))."), out);

        assertTrue(host.run("Ana click 9 1").contains("[to Ana] Macro 'aviso' borrado."));
        assertTrue(host.run("Ana menu").contains("No hay macros todavia"));
    }

    @Test
    void scheduledMacroRunsOnItsIntervalUntilUnscheduled() {
        MacroManager.create("aviso", List.of("broadcast Macro ejecutada"));
        openMacros();
        host.run("Ana click 50");
        // The schedule prompt takes "name | seconds" and refuses anything under 5.
        assertTrue(host.run("Ana say aviso | 2").contains("Intervalo invalido (minimo 5 segundos)."));
        host.run("Ana click 50");
        assertTrue(host.run("Ana say aviso | 5").contains("Macro 'aviso' programado cada 5s."));
        // Ana closes and leaves so the task runs without anyone online who clicked.
        host.run("Ana close");
        host.run("leave Ana");

        // Nadie ha hecho clic: corre como el servidor cada 100 ticks.
        assertFalse(host.run("tick 99").contains("Macro ejecutada"));
        String out = host.run("tick 1");
        assertTrue(out.contains("[to Luis] Macro ejecutada") && out.contains("[console] Macro ejecutada"), out);
        assertEquals(1, host.run("tick 100").split("\\[to Luis\\] Macro ejecutada", -1).length - 1);

        host.run("join Ana 127.0.0.2");
        openMacros();
        host.run("Ana click 46");
        assertTrue(host.run("Ana menu").contains("10 minecraft:repeater \"aviso\" | Cada 5s"));
        // Clicking a task in the list cancels it, after which nothing runs.
        assertTrue(host.run("Ana click 10").contains("Tarea 'aviso' cancelada."));
        assertFalse(host.run("tick 200").contains("Macro ejecutada"));
    }

    @Test
    void scheduleRulesAndDeletedMacro() {
        MacroManager.create("m", List.of("broadcast tick-m"));
        // 4 seconds is refused; scheduling "m" again replaces its interval, so one task with 7
        // remains.
        assertFalse(ScheduledTaskManager.schedule("m", 4));
        assertTrue(ScheduledTaskManager.list().isEmpty());
        assertTrue(ScheduledTaskManager.schedule("m", 5));
        assertTrue(ScheduledTaskManager.schedule("m", 7));
        assertEquals(List.of(new ScheduledTaskManager.Task("m", 7)), ScheduledTaskManager.list());
        assertFalse(ScheduledTaskManager.unschedule("otro"));

        // El macro borrado se lleva su tarea y ya no corre.
        MacroManager.delete("m");
        assertFalse(host.run("tick 200").contains("tick-m"));
        assertTrue(ScheduledTaskManager.list().isEmpty());
    }

    @Test
    void macroStorageOrderAndLimit() {
        // Re-creating "b" replaces its commands but keeps its first place, so after a reload the
        // order is b, a.
        MacroManager.create("b", List.of("say 1"));
        MacroManager.create("a", List.of("say 2", "say 3"));
        MacroManager.create("b", List.of("say 4"));
        MacroManager.reload();
        assertEquals(List.of("b", "a"), MacroManager.names());
        assertEquals(List.of("say 4"), MacroManager.commandsOf("b"));
        assertEquals(List.of("say 2", "say 3"), MacroManager.commandsOf("a"));
        assertTrue(MacroManager.commandsOf("nada").isEmpty());
        assertFalse(MacroManager.delete("nada"));

        // 2 existing plus 34 new reach the limit of 36; a new name is then refused, while
        // replacing "a" still works.
        for (int i = 0; i < 34; i++) {
            assertTrue(MacroManager.create("x" + i, List.of("say x")));
        }
        assertFalse(MacroManager.create("extra", List.of("say x")));
        assertTrue(MacroManager.create("a", List.of("say 5")));
        assertEquals(36, MacroManager.names().size());
    }
}
