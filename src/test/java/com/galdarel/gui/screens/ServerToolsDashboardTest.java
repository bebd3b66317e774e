/*
 * Drives one run through the host: an op, three joins, a leave, a report, a help request, a mute
 * made through the panel and a speed alert. It then opens the dashboard and checks that each
 * counter matches exactly those events. Every step goes through host.run, which returns the output
 * the command produced, so all checks read menu or chat text.
 */
package com.galdarel.gui.screens;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.galdarel.TestHost;

import stubhost.Host;

/** Issue 10, job 1: the dashboard counts what happened in the run. */
class ServerToolsDashboardTest {

    @Test
    void dashboardShowsTheActivityOfTheRun() {
        Host host = TestHost.fresh();
        host.run("op Ana");
        host.run("join Ana 127.0.0.2");
        host.run("join Luis 127.0.0.3");
        host.run("join Eva 127.0.0.4");
        // The leave comes only after all three have joined, so both the unique count and the peak
        // of simultaneous players end at 3.
        host.run("leave Eva");
        host.run("Luis /report Ana insultos");
        host.run("Luis /helpop ayuda");
        // Mute a Luis: Gestion de Jugadores -> Luis -> Sanciones -> mute con duracion.
        host.run("Ana /panel");
        host.run("Ana click 11");
        host.run("Ana click 11");
        host.run("Ana click 44");
        host.run("Ana click 42");
        assertTrue(host.run("Ana say 10m spam").contains("Muteaste a Luis"));
        // Una alerta de speed.
        StringBuilder moves = new StringBuilder();
        // Eleven steps of 0.8 blocks are needed because the speed check alerts only once its
        // window holds 11 samples.
        for (int i = 0; i < 11; i++) {
            host.run("Luis tp ~0.8 ~ ~");
            moves.append(host.run("tick"));
        }
        assertTrue(moves.toString().contains("[to Ana] [AntiCheat] Luis - Speed"), moves.toString());

        host.run("Ana /panel");
        host.run("Ana click 10");
        String menu = host.run("Ana menu");
        for (String line : new String[] {
                "\"Jugadores unicos\" | 3 |", "\"Pico de conexiones\" | 3 jugadores simultaneos",
                "\"Hoy\" | 3 jugadores unicos | Pico de hoy: 3", ": 3 unicos, pico 3 |",
                "\"Acciones de staff\" | 1 |", "\"Sanciones aplicadas\" | 1 |",
                "\"Top modulos por actividad\" | sanctions: 1", "\"Reportes pendientes\" | 1",
                "\"Peticiones de ayuda\" | 1 |", "\"Mutes activos\" | 1", "\"Alertas Anti-Cheat\" | 1 |"}) {
            assertTrue(menu.contains(line), line + "\n" + menu);
        }
    }
}
