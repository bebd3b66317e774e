/*
 * Tests manual broadcasts and the automatic announcer on one shared host, with an op, a non-op and
 * the console as listeners. Commands and panel screens are driven through host.run. Interval
 * rules, rotation and storage are checked by calling AutoBroadcastManager directly and reading
 * captured output with Out.drain. The announcer's state is static and persisted in a properties
 * file, so every test first deletes that file and reloads.
 */
package com.galdarel.modules.broadcast;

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
import stubhost.Out;

/** Issue 6: broadcasts (screen, /broadcast, /anuncio, action bar) and automatic announcements. */
class BroadcastTest {
    private static Host host;

    @BeforeAll
    static void start() {
        host = TestHost.fresh();
        host.run("op Ana");
        host.run("join Ana 127.0.0.2");
        host.run("join Luis 127.0.0.3");
    }

    /** Each test starts with no automatic announcements and the default interval. */
    @BeforeEach
    void resetAuto() throws Exception {
        Files.deleteIfExists(Path.of("config", "adminpanel", "autobroadcast.properties"));
        // Reloading after the delete drops any messages and enabled flag left by an earlier test.
        AutoBroadcastManager.reload();
    }

    private static void reachesAll(String out, String text) {
        for (String who : new String[] {"[to Ana] ", "[to Luis] ", "[console] "}) {
            // The trailing newline requires the line to end right after the text, so leftover
            // colour codes or extra words fail.
            assertTrue(out.contains(who + text + "\n"), out);
        }
    }

    @Test
    void commandsReachEveryPlayerAndTheConsole() {
        String out = host.run("Ana /broadcast &cReinicio pronto");
        reachesAll(out, "Reinicio pronto");
        assertFalse(out.contains("&c"), out);

        reachesAll(host.run("console /anuncio hola"), "hola");

        // Sin el permiso (Luis no es OP) el comando no existe para el.
        String denied = host.run("Luis /broadcast intruso");
        // The non-op gets the standard unknown-command reply, and the text is never broadcast.
        assertTrue(denied.contains("[to Luis] Unknown or incomplete command"), denied);
        assertFalse(denied.contains("intruso"), denied);
    }

    @Test
    void screenBroadcastAndActionBar() {
        host.run("Ana /panel");
        host.run("Ana click 19");
        host.run("Ana click 40");
        String out = host.run("Ana say &aEvento en 10 min");
        reachesAll(out, "Evento en 10 min");
        assertTrue(out.contains("[to Ana] Anuncio enviado."), out);

        host.run("Ana /panel");
        host.run("Ana click 19");
        host.run("Ana click 42");
        assertTrue(host.run("Ana say &eMira arriba").contains("Anuncio en pantalla enviado."));
        assertTrue(host.run("Luis hud").contains("action bar: Mira arriba"));
        assertTrue(host.run("Ana hud").contains("action bar: Mira arriba"));
    }

    @Test
    void automaticAnnouncementsFromTheScreen() {
        host.run("Ana /panel");
        host.run("Ana click 20");
        host.run("Ana click 5");
        host.run("Ana say &6Primer aviso");
        host.run("Ana click 5");
        host.run("Ana say &bSegundo aviso");
        host.run("Ana click 3");
        assertTrue(host.run("Ana say 5").contains("[to Ana] Intervalo: 5s."));
        host.run("Ana click 3");
        // An interval of 1 is raised to the 5-second minimum.
        assertTrue(host.run("Ana say 1").contains("[to Ana] Intervalo: 5s."));
        assertTrue(host.run("Ana click 2").contains("Anuncios automaticos activados."));
        String menu = host.run("Ana menu");
        assertTrue(menu.contains("\"#1\" | Primer aviso"), menu);
        assertTrue(menu.contains("\"#2\" | Segundo aviso"), menu);

        // Cada 100 ticks uno, por turnos.
        assertFalse(host.run("tick 99").contains("aviso"));
        // 101 ticks cross two periods, so both messages go out, in the order they were added.
        String out = host.run("tick 101");
        reachesAll(out, "Primer aviso");
        reachesAll(out, "Segundo aviso");
        assertTrue(out.indexOf("Primer aviso") < out.indexOf("Segundo aviso"), out);
        // The next period wraps the rotation back to the first message.
        assertTrue(host.run("tick 100").contains("[to Luis] Primer aviso"));

        // Enviar ahora: el siguiente de la rotacion.
        String now = host.run("Ana click 6");
        assertTrue(now.contains("[to Luis] Segundo aviso") && now.contains("Anuncio enviado."), now);

        // Clic derecho borra; desactivado ya no envia nada.
        assertTrue(host.run("Ana click 18 1").contains("Mensaje eliminado."));
        assertEquals(List.of("&bSegundo aviso"), AutoBroadcastManager.getMessages());
        assertTrue(host.run("Ana click 2").contains("Anuncios automaticos desactivados."));
        assertFalse(host.run("tick 200").contains("aviso"));
    }

    @Test
    void intervalLimitsRotationAndStorage() throws Exception {
        assertEquals(300, AutoBroadcastManager.getIntervalSeconds());
        AutoBroadcastManager.setIntervalSeconds(1);
        // Values outside 5 to 3600 seconds are clamped to the nearer limit: 1 becomes 5, and 99999
        // becomes 3600.
        assertEquals(5, AutoBroadcastManager.getIntervalSeconds());
        AutoBroadcastManager.setIntervalSeconds(99999);
        assertEquals(3600, AutoBroadcastManager.getIntervalSeconds());
        AutoBroadcastManager.setIntervalSeconds(60);
        assertEquals(60, AutoBroadcastManager.getIntervalSeconds());

        // With no messages there is nothing to send, so sendNext returns false.
        assertFalse(AutoBroadcastManager.sendNext(host.server()));
        AutoBroadcastManager.addMessage("A");
        AutoBroadcastManager.addMessage("&aB");
        AutoBroadcastManager.addMessage("C");
        // With three messages the valid indexes are 0 to 2, so 3 and -1 are refused.
        assertFalse(AutoBroadcastManager.removeMessage(3));
        assertFalse(AutoBroadcastManager.removeMessage(-1));

        // Draining first clears captured output so only the following send is inspected.
        Out.drain();
        AutoBroadcastManager.sendNext(host.server());
        assertTrue(Out.drain().contains("[to Luis] A\n"));
        // Borrar uno ya enviado no se salta el siguiente.
        assertTrue(AutoBroadcastManager.removeMessage(0));
        AutoBroadcastManager.sendNext(host.server());
        AutoBroadcastManager.sendNext(host.server());
        AutoBroadcastManager.sendNext(host.server());
        String out = Out.drain();
        assertTrue(out.matches("(?s).*\\[to Luis\\] B\n.*\\[to Luis\\] C\n.*\\[to Luis\\] B\n.*"), out);

        // Se guarda y se vuelve a leer tal cual.
        AutoBroadcastManager.toggle();
        AutoBroadcastManager.reload();
        assertTrue(AutoBroadcastManager.isEnabled());
        assertEquals(60, AutoBroadcastManager.getIntervalSeconds());
        assertEquals(List.of("&aB", "C"), AutoBroadcastManager.getMessages());
        // Messages keep their raw & colour codes in the file, and the first remaining one is
        // stored under index 1.
        assertTrue(Files.readString(Path.of("config", "adminpanel", "autobroadcast.properties"))
                .contains("autobroadcast.message.1=&aB"));
    }
}
