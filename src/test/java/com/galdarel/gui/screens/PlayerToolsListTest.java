/*
 * Builds a crowd of 30 players and checks the player list screen: heads with world, vitals and a
 * frozen mark, paging at 28 per page, and a name filter typed in chat. The host is started inside
 * the test because the player limit is raised through a system property set just before it.
 */
package com.galdarel.gui.screens;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.galdarel.TestHost;

import stubhost.Host;

/** Issue 9, job 1: the player list (heads, frozen mark, search through chat, pages). */
class PlayerToolsListTest {

    @Test
    void playerListShowsHeadsSearchesAndPages() {
        System.setProperty("max-players", "40"); // 30 players: more than one page of 28
        Host host = TestHost.fresh();
        host.run("op Ana");
        host.run("join Ana 127.0.0.2");
        host.run("join Luis 127.0.0.3");
        for (int i = 1; i <= 28; i++) {
            host.run(String.format("join P%02d 10.0.0.%d", i, i));
        }
        host.run("Luis tp 5 64 5 the_nether");
        host.run("Ana /panel");
        host.run("Ana click 11");
        host.run("Ana click 11");
        host.run("Ana click 13"); // freeze Luis from his detail screen
        host.run("Ana click 45"); // back to the list

        String menu = host.run("Ana menu");
        assertTrue(menu.contains("Total conectados: 30"), menu);
        assertTrue(menu.contains("11 minecraft:player_head \"Luis\" | Mundo: Nether | Vida: 20 / 20 | Gamemode: survival"
                + " | Ping: 0 ms | Sesion: 0s | Total jugado: 0s |  | CONGELADO"), menu);
        // Entries start at slot 10: Ana and Luis take 10 and 11, and P01 to P26 fill the rest of
        // the 28, the last one at slot 43.
        assertTrue(menu.contains("Pagina 1 / 2") && menu.contains("43 minecraft:player_head \"P26\""), menu);

        host.run("Ana click 53");
        menu = host.run("Ana menu");
        // Page 2 holds the remaining two, P27 and P28, so P28 sits at slot 11.
        assertTrue(menu.contains("Pagina 2 / 2") && menu.contains("11 minecraft:player_head \"P28\""), menu);
        host.run("Ana click 45");
        assertTrue(host.run("Ana menu").contains("Pagina 1 / 2"));

        assertTrue(host.run("Ana click 2").contains("Escribe el nombre (o parte del nombre) a buscar."));
        host.run("Ana say lu");
        menu = host.run("Ana menu");
        // The filter matches part of a name, so "lu" keeps only Luis, who moves to the first slot,
        // 10.
        assertTrue(menu.contains("Filtro actual: \"lu\"") && menu.contains("10 minecraft:player_head \"Luis\""), menu);
        assertFalse(menu.contains("\"Ana\""), menu);

        host.run("Ana click 2 1"); // right click clears the filter
        menu = host.run("Ana menu");
        assertTrue(menu.contains("Sin filtro activo.") && menu.contains("10 minecraft:player_head \"Ana\""), menu);
    }
}
