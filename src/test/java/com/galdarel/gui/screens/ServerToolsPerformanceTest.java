/*
 * Exercises the performance screen and the neighbouring server-tools screens on one shared host,
 * where two players join once. Before every test the op reopens the panel and clicks slot 28, so
 * each test starts on that screen. State carries over between tests: removed entities, frozen or
 * moved players and mods added to the global mod list. Each test's numbers therefore assume the
 * others leave those players and counts as it expects.
 */
package com.galdarel.gui.screens;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.galdarel.TestHost;

import net.minecraftforge.fml.ModList;
import stubhost.Host;

/** Issue 10, job 3: performance screen, server info, mods list and effects for everyone. */
class ServerToolsPerformanceTest {
    /**
     * Created once in start and shared by all tests, with nothing reset between them.
     */
    private static Host host;

    @BeforeAll
    static void start() {
        host = TestHost.fresh();
        host.run("op Ana");
        host.run("join Ana 127.0.0.2");
        host.run("join Luis 127.0.0.3");
    }

    @BeforeEach
    void openPerformance() {
        host.run("Ana /panel");
        host.run("Ana click 28");
    }

    @Test
    void statsAndCleanupSpareTamedAndNamed() {
        host.run("Luis hold stone 2");
        host.run("Luis drop");
        host.run("Ana click 49");
        String menu = host.run("Ana menu");
        // 2 jugadores, 14 mobs del mundo y el item tirado.
        assertTrue(menu.contains("\"TPS: 20.0\" | MSPT: ") && menu.contains("\"RAM: "), menu);
        assertTrue(menu.contains("\"Entidades: 17\" | Jugadores: 2 | Chunks cargados: "), menu);
        // The three cleanups remove 1 + 8 + 4 = 13 of the 15 non-player entities, so 17 - 13 = 4
        // remain, two of them the spared mobs.
        assertTrue(host.run("Ana click 29").contains("Eliminados 1 items tirados."));
        assertTrue(host.run("Ana click 31").contains("Eliminados 8 mobs hostiles."));
        assertTrue(host.run("Ana click 33").contains("Eliminados 4 mobs."));
        // Quedan los jugadores, la vaca con nombre y el lobo domesticado.
        assertTrue(host.run("Ana menu").contains("\"Entidades: 4\""));
    }

    @Test
    void freezeUnfreezeAndHealEveryone() {
        assertTrue(host.run("Ana click 40").contains("[to Luis] Has sido congelado"));
        host.run("Luis tp ~3 ~ ~");
        // The freeze takes effect on the tick, so position is read after it; a frozen player stays
        // at 0.50 64.00 0.50 despite the relative teleport.
        host.run("tick");
        assertTrue(host.run("Luis info").contains("position: 0.50 64.00 0.50"));
        assertTrue(host.run("Ana click 42").contains("Descongelados: 1."));
        host.run("Luis tp ~3 ~ ~");
        host.run("tick");
        assertTrue(host.run("Luis info").contains("position: 3.50 64.00 0.50"));

        host.server().m_6846_().m_11255_("Luis").m_21153_(6.0F);
        host.server().m_6846_().m_11255_("Luis").m_36324_().m_38705_(4);
        // The count of 2 means both online players are healed, not just Luis.
        assertTrue(host.run("Ana click 43").contains("Curados y alimentados: 2."));
        String info = host.run("Luis info");
        assertTrue(info.contains("health: 20.0 / 20.0") && info.contains("food: 20, saturation 20.0"), info);
    }

    @Test
    void serverInfoAndModPages() {
        host.run("Ana click 20");
        String info = host.run("Ana menu");
        assertTrue(info.contains("\"Version\" | Minecraft 1.20.1") && info.contains("\"Jugadores\" | 2 / 20 conectados"), info);
        assertTrue(info.contains("minecraft:overworld: 2 | minecraft:the_nether: 0"), info);

        for (int i = 0; i < 40; i++) {
            // The %02d padding yields Extra 00 to Extra 39; with the three mods already listed,
            // the total is 43, split over two pages.
            ModList.get().add("extra" + i, String.format("Extra %02d", i), "1." + i, "");
        }
        host.run("Ana click 45");
        host.run("Ana click 22");
        String page1 = host.run("Ana menu");
        assertTrue(page1.contains("\"Mods instalados: 43\"") && page1.contains("\"Pagina 1 / 2\""), page1);
        assertTrue(page1.contains("9 minecraft:book \"Admin Panel\" | ID: adminpanel | Version: 1.0.0"), page1);
        // Minecraft is absent from page 1 and shows up on page 2, the last page, which offers only
        // the previous-page button.
        assertFalse(page1.contains("\"Minecraft\""), page1);
        host.run("Ana click 51");
        String page2 = host.run("Ana menu");
        assertTrue(page2.contains("\"Pagina 2 / 2\"") && page2.contains("\"Minecraft\" | ID: minecraft"), page2);
        assertTrue(page2.contains("\"Pagina anterior\"") && !page2.contains("\"Pagina siguiente\""), page2);
    }

    @Test
    void effectsForEveryone() {
        host.run("Ana click 44");
        assertTrue(host.run("Ana click 10").contains("Aplicado 'Velocidad' a 2 jugador(es)."));
        host.run("Ana click 13");
        // Velocidad appears as speed 2 for 6000 ticks, and slot 13 adds night vision alongside it.
        assertTrue(host.run("Luis info").contains("effects: minecraft:speed 2 (6000 ticks), minecraft:night_vision 1"));
        // A right click, the trailing 1, on the same slot removes the effect from everyone and
        // leaves night vision in place.
        assertTrue(host.run("Ana click 10 1").contains("Quitado 'Velocidad' a 2 jugador(es)."));
        assertTrue(host.run("Ana info").contains("effects: minecraft:night_vision 1 (6000 ticks)"));
        assertTrue(host.run("Ana click 40").contains("Efectos limpiados a 2 jugador(es)."));
        assertTrue(host.run("Luis info").contains("effects: none"));
    }
}
