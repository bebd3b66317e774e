/*
 * Checks lockdown on the performance screen and the chat tools on the chat screen, with one host
 * shared by both tests. Ana is an operator and stays online. Luis is kicked by several steps, so
 * before each test he joins again if he is not online.
 */
package com.galdarel.gui.screens;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.galdarel.TestHost;

import stubhost.Host;

/** Issue 10, jobs 5 and 6: lockdown (performance screen) and chat moderation (chat screen). */
class ModerationToolsTest {
    private static Host host;

    @BeforeAll
    static void start() {
        host = TestHost.fresh();
        host.run("op Ana");
        host.run("join Ana 127.0.0.2");
    }

    @BeforeEach
    void luisOnline() {
        // The "not online" answer from info decides whether he has to join.
        if (host.run("Luis info").contains("not online")) host.run("join Luis 127.0.0.3");
    }

    @Test
    void lockdownKicksAndRefusesUntilOff() {
        host.run("Ana /panel");
        host.run("Ana click 28");
        String on = host.run("Ana click 41");
        // Lockdown kicks Luis but not the operator Ana, and reports one player kicked.
        assertTrue(on.contains("[kick Luis] El servidor esta en modo mantenimiento (lockdown).")
                && on.contains("Lockdown activado. Expulsados: 1.") && !on.contains("[kick Ana]"), on);
        assertTrue(host.run("Ana menu").contains("\"Modo lockdown: ACTIVO\""));
        // While lockdown is on, a new join is refused with the same message.
        assertTrue(host.run("join Luis 127.0.0.3").contains("[kick Luis] El servidor esta en modo mantenimiento (lockdown)."));
        assertTrue(host.run("Ana click 41").contains("Lockdown desactivado."));
        // A second click turns lockdown off and the join goes through.
        assertFalse(host.run("join Luis 127.0.0.3").contains("[kick"));
        assertTrue(host.run("Luis info").contains("[info Luis] health"));
    }

    @Test
    void chatModerationClearMuteSlowModeMaintenance() {
        host.run("Ana /panel");
        host.run("Ana click 29");
        assertTrue(host.run("Ana click 20").contains("[to Luis] --- Chat limpiado por el staff ---"));

        host.run("Ana click 22");
        // While the chat is muted Luis's message is refused, but Ana, as staff, still reaches him.
        assertTrue(host.run("Luis say hola").contains("[to Luis] El chat esta silenciado por el staff."));
        assertTrue(host.run("Ana say staff").contains("[to Luis] <Ana> staff"));
        // The mute button toggles, so this second click lifts the mute.
        host.run("Ana click 22");
        assertTrue(host.run("Luis say hola").contains("[to Ana] <Luis> hola"));

        host.run("Ana click 24");
        // The slow-mode delay is asked in chat; non-numbers are refused and the prompt is opened
        // again.
        assertTrue(host.run("Ana say x").contains("[to Ana] Numero invalido."));
        host.run("Ana click 24");
        assertTrue(host.run("Ana say 5").contains("Modo lento: 5s."));
        assertTrue(host.run("Luis say uno").contains("[to Ana] <Luis> uno"));
        String tooSoon = host.run("Luis say dos");
        // A second message inside the five seconds is blocked and not broadcast.
        assertTrue(tooSoon.contains("[to Luis] Modo lento: espera 5s para volver a hablar.") && !tooSoon.contains("<Luis>"), tooSoon);
        assertTrue(host.run("Ana menu").contains("\"Modo lento: 5s\""));
        // A right click switches slow mode off, so the next message passes at once.
        host.run("Ana click 24 1");
        assertTrue(host.run("Luis say tres").contains("[to Ana] <Luis> tres"));

        // Slot 31 toggles maintenance: the first click kicks Luis and refuses his join, the second
        // lifts it.
        assertTrue(host.run("Ana click 31").contains("[kick Luis] Servidor en mantenimiento."));
        assertTrue(host.run("join Luis 127.0.0.3").contains("[kick Luis] Servidor en mantenimiento."));
        host.run("Ana click 31");
        assertFalse(host.run("join Luis 127.0.0.3").contains("[kick"));
    }
}
