/*
 * Schedules a shutdown from the performance screen on a host created inside the test, because the
 * last step stops the server. A five-minute shutdown is announced once and then cancelled. A
 * one-minute shutdown is then run tick by tick until Luis is kicked and the host reports that it
 * has stopped.
 */
package com.galdarel.gui.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.galdarel.TestHost;

import stubhost.Host;

/** Issue 10, job 4: scheduled shutdown from the performance screen (its own JVM: it stops the host). */
class ModerationToolsShutdownTest {

    @Test
    void scheduledShutdownCountsDownCancelsAndStops() {
        Host host = TestHost.fresh();
        host.run("op Ana");
        host.run("join Ana 127.0.0.2");
        host.run("join Luis 127.0.0.3");
        host.run("Ana /panel");
        host.run("Ana click 28");

        // 5 min, anunciado una sola vez; cancelado, no se apaga.
        String scheduled = host.run("Ana click 38") + host.run("tick");
        // Click and first tick are joined, so a repeated announcement in that tick would be
        // counted; limit -1 keeps the count exact.
        assertEquals(1, scheduled.split("\\[to Luis\\] \\[Servidor\\] Apagado en 5 min\\.", -1).length - 1, scheduled);
        assertTrue(host.run("Ana menu").contains("\"Cancelar apagado\" | Apagado en 300s."));
        assertTrue(host.run("Ana click 39").contains("[to Luis] Apagado programado cancelado."));
        // 7000 ticks pass the 6000 that five minutes take at 20 ticks per second, so no shutdown
        // proves the cancel held.
        assertFalse(host.run("tick 7000").contains("Apagando"));
        assertTrue(host.run("Luis info").contains("[info Luis] health"));

        // 1 min: avisos en los ticks y el servidor se detiene al acabar.
        assertTrue(host.run("Ana click 37").contains("[to Luis] [Servidor] Apagado en 1 min."));
        assertTrue(host.run("tick 600").contains("[to Luis] [Servidor] Apagado en 30s."));
        // 600 plus 599 is 1199 ticks, one short of a minute's 1200, so the last warnings have been
        // shown but the stop has not happened.
        String last = host.run("tick 599");
        assertTrue(last.contains("Apagado en 10s.") && last.contains("Apagado en 1s.") && !last.contains("Stopping"), last);
        // Two more ticks cross the minute.
        String end = host.run("tick 2");
        assertTrue(end.contains("[to Luis] Apagando el servidor...") && end.contains("[kick Luis] Server closed"), end);
        assertTrue(host.run("Luis info").contains("[host] The server has stopped."));
    }
}
