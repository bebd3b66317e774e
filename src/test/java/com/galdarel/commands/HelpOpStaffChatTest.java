/*
 * Checks /helpop and /staffchat on a host started with empty config and world folders, with Ana as
 * operator and Luis and Eva as plain players. Output lines marked "[to X]" are messages delivered
 * to X, so the asserts check who did and did not receive each text. All tests share one host.
 * helpOpErrorsStoreNothing compares counts taken before and after, so it holds whatever requests
 * other tests left behind.
 */
package com.galdarel.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.galdarel.TestHost;
import com.galdarel.modules.helpop.HelpOpManager;

import stubhost.Host;

/** Issue 4: /helpop with the support queue screen, and /staffchat. */
class HelpOpStaffChatTest {
    private static Host host;

    @BeforeAll
    static void start() {
        host = TestHost.fresh();
        host.run("op Ana");
        host.run("join Ana 127.0.0.2");
        host.run("join Luis");
        host.run("join Eva");
    }

    @Test
    void helpOpReachesStaffAndQueueAttends() {
        // Only the operator Ana gets the request, and the sender gets a numbered confirmation.
        String out = host.run("Luis /helpop no puedo salir");
        assertTrue(out.contains("[to Ana] [Ayuda] Luis: no puedo salir"), out);
        assertFalse(out.contains("[to Eva] [Ayuda]") || out.contains("[to Luis] [Ayuda]"), out);
        assertTrue(out.contains("[to Luis] [AdminPanel] Peticion de ayuda #"), out);

        host.run("Ana /panel");
        // Opens the support queue from the main menu by finding the slot whose line holds the
        // quoted title.
        host.run("Ana click " + TestHost.slotWith(host.run("Ana menu"), "\"Cola de Soporte\""));
        String queue = host.run("Ana menu");
        String attended = host.run("Ana click " + TestHost.slotWith(queue, "Mensaje: no puedo salir"));
        assertTrue(attended.contains("marcada como atendida"), attended);
        // After the request is attended, the open menu's title is the requester's name, Luis.
        assertTrue(host.run("Ana menu").startsWith("[menu Ana] Luis\n"));

        host.run("Ana /panel");
        host.run("Ana click " + TestHost.slotWith(host.run("Ana menu"), "\"Cola de Soporte\""));
        // Slot 5 of the reopened queue must lead to a listing where the request shows Ana as the
        // attendant.
        host.run("Ana click 5");
        String resolved = host.run("Ana menu");
        String line = resolved.lines().filter(l -> l.contains("Mensaje: no puedo salir")).findFirst().orElse("");
        assertTrue(line.contains("Atendido por: Ana"), resolved);
    }

    @Test
    void helpOpErrorsStoreNothing() {
        int before = HelpOpManager.listPending().size() + HelpOpManager.listResolved().size();
        // A bare /helpop fails in the parser and the console cannot send a request; neither may
        // add a pending or resolved entry.
        assertTrue(host.run("Luis /helpop").contains("[to Luis] Unknown or incomplete command"));
        assertTrue(host.run("console /helpop hola").contains("A player is required"));
        assertEquals(before, HelpOpManager.listPending().size() + HelpOpManager.listResolved().size());
    }

    @Test
    void staffChatReachesStaffOnly() {
        String out = host.run("Ana /staffchat hola equipo");
        assertTrue(out.contains("[to Ana] [Staff] Ana: hola equipo"), out);
        assertFalse(out.contains("[to Luis]") || out.contains("[to Eva]"), out);

        String denied = host.run("Luis /staffchat hola");
        // A non-operator gets the generic unknown-command reply and nothing is relayed.
        assertTrue(denied.contains("[to Luis] Unknown or incomplete command"), denied);
        assertFalse(denied.contains("[Staff]"), denied);

        String console = host.run("console /staffchat desde consola");
        // Console messages are signed "Server" and still reach only staff.
        assertTrue(console.contains("[to Ana] [Staff] Server: desde consola"), console);
        assertFalse(console.contains("[to Luis]") || console.contains("[to Eva]"), console);
    }
}
