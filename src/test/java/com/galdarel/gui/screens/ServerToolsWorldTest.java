/*
 * Walks the world-control screen, reached with the panel and slot 25, through keep-inventory,
 * world spawn, difficulty, weather, time and world border. Each change is checked both in the chat
 * reply and in live overworld or player state. The steps depend on their order: the spawn is taken
 * from the op's teleported position, and that same position later becomes the border centre.
 */
package com.galdarel.gui.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import com.galdarel.TestHost;

import net.minecraft.server.level.ServerLevel;
import stubhost.Host;

/** Issue 10, job 2: world control (game rules, spawn, difficulty, weather, time, border). */
class ServerToolsWorldTest {

    @Test
    void worldControlChangesTheWorld() {
        Host host = TestHost.fresh();
        host.run("op Ana");
        host.run("join Ana 127.0.0.2");
        host.run("join Luis 127.0.0.3");
        host.run("Ana /panel");
        host.run("Ana click 25");

        // Mantener inventario: Luis conserva lo que lleva al morir.
        assertTrue(host.run("Ana click 9").contains("Gamerule 'Mantener inventario': activado."));
        assertTrue(host.run("Ana menu").contains("\"Mantener inventario\" | Estado: ON"));
        host.run("Ana tp 100 70 -50");
        assertTrue(host.run("Ana click 36").contains("Spawn del mundo fijado en tu posicion."));
        host.run("Luis hold diamond 3");
        host.run("Luis die");
        String info = host.run("Luis info");
        // Respawn lands at the block centre, so spawn block 100, 70, -50 gives 100.50 70.00
        // -49.50, and the diamonds stay in slot 0 because keep-inventory is on.
        assertTrue(info.contains("position: 100.50 70.00 -49.50") && info.contains("0:minecraft:diamond x3"), info);

        assertTrue(host.run("Ana click 37").contains("Dificultad: hard."));
        assertTrue(host.run("Ana menu").contains("\"Dificultad: hard\""));

        ServerLevel ow = host.server().m_129783_();
        assertTrue(host.run("Ana click 40").contains("Clima: tormenta."));
        assertTrue(ow.m_46471_() && ow.m_46470_());
        host.run("Ana click 38");
        assertTrue(!ow.m_46471_() && !ow.m_46470_());
        assertTrue(host.run("Ana click 42").contains("Hora: noche."));
        // Night is checked as 13000 within the 24000-tick day, whatever number of whole days has
        // passed.
        assertEquals(13000L, ow.m_46468_() % 24000L);

        // Borde: texto invalido rechazado; despues 2000 y centro en Ana.
        assertTrue(host.run("Ana click 43").contains("Escribe el diametro del borde"));
        assertTrue(host.run("Ana say abc").contains("[to Ana] Numero invalido."));
        // The rejected input leaves the default border size unchanged.
        assertTrue(host.run("Ana menu").contains("\"Tamano del borde\" | Actual: 59999968 bloques"));
        host.run("Ana click 43");
        assertTrue(host.run("Ana say 2000").contains("Borde del mundo: 2000 bloques de diametro."));
        // The centre uses the op's block x and z, still 100 and -50 from her earlier teleport.
        assertTrue(host.run("Ana click 44").contains("Centro del borde: 100, -50."));
        assertTrue(host.run("Ana menu").contains("Actual: 2000 bloques"));
    }
}
