/*
 * Checks spectating from a player's detail screen: Ana's spectate click puts her in spectator mode
 * at Luis's position in the Nether, and a second click, or leaving while spectating, brings back
 * her survival mode, position and world. start places Luis away from Ana, so a restored state is
 * easy to tell apart from his.
 */
package com.galdarel.modules.players;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.galdarel.TestHost;

import stubhost.Host;

/** Issue 7: spectating a player from his detail screen, and getting the old state back. */
class SpectateTest {
    private static Host host;

    @BeforeAll
    static void start() {
        host = TestHost.fresh();
        host.run("op Ana");
        host.run("join Ana 127.0.0.2");
        host.run("join Luis 127.0.0.3");
        host.run("Luis tp 100 70 -50 the_nether");
    }

    /** Opens Luis's detail screen and clicks the spectate button. */
    private static String clickSpectate() {
        host.run("Ana /panel");
        host.run("Ana click 11");
        host.run("Ana click 11");
        return host.run("Ana click 14");
    }

    @Test
    void spectateAndStopRestoresModeAndPosition() {
        host.run("Ana tp 10 64 10");
        assertTrue(clickSpectate().contains("Espectando a Luis"));
        String info = host.run("Ana info");
        assertTrue(info.contains("game mode: spectator"));
        assertTrue(info.contains("position: 100.00 70.00 -50.00"));
        assertTrue(info.contains("minecraft:the_nether"));

        assertTrue(clickSpectate().contains("Has dejado de espectar"));
        info = host.run("Ana info");
        assertTrue(info.contains("game mode: survival"));
        assertTrue(info.contains("position: 10.00 64.00 10.00"));
        assertTrue(info.contains("minecraft:overworld"));
    }

    @Test
    void disconnectingWhileSpectatingRestoresTheStaffMember() {
        host.run("Ana tp 20 65 20");
        clickSpectate();
        // Leaving while spectating is handled at the next join: Ana gets her old mode and point
        // back and is no longer marked as spectating.
        host.run("leave Ana");
        host.run("join Ana 127.0.0.2");
        String info = host.run("Ana info");
        assertTrue(info.contains("game mode: survival"));
        assertTrue(info.contains("position: 20.00 65.00 20.00"));
        assertFalse(SpectateManager.isSpectating(Host.offlineUuid("Ana")));
    }
}
