/*
 * Checks the anti-cheat from outside: players are moved by relative teleports between server
 * ticks, and the test reads which alerts reach chat, the anti-cheat screen and the recent-alerts
 * list. The host and its op are created once and shared. Each test joins its own new player, so
 * sample windows and cooldowns from one test cannot affect another.
 */
package com.galdarel.modules.anticheat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.galdarel.TestHost;

import stubhost.Host;

/** Issue 4: anti-cheat alerts to the staff, the anti-cheat screen, and the speed/fly/cooldown rules. */
class AntiCheatTest {
    private static Host host;

    @BeforeAll
    static void start() {
        host = TestHost.fresh();
        host.run("op Ana");
        host.run("join Ana 127.0.0.2");
    }

    /** NAME moves STEP blocks along X before each of TICKS server ticks. */
    private static String move(String name, String step, int ticks) {
        // Each step is a teleport followed by a tick, so every tick sees exactly one move of STEP
        // blocks; output from both is kept.
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < ticks; i++) {
            out.append(host.run(name + " tp ~" + step + " ~ ~"));
            out.append(host.run("tick"));
        }
        return out.toString();
    }

    private static int count(String out, String text) {
        // Splitting with limit -1 keeps trailing empty pieces, so the piece count minus one equals
        // the match count: "xAyA" split on "A" gives 3 pieces and 2 matches. Quoting makes the
        // text literal.
        return out.split(java.util.regex.Pattern.quote(text), -1).length - 1;
    }

    @Test
    void speedAlertReachesStaffAndScreenFilters() {
        host.run("join Luis");
        host.run("join Eva");
        String out = move("Luis", "0.8", 11);
        assertTrue(out.contains("[to Ana] [AntiCheat] Luis - Speed (Movimiento promedio: 0.800"), out);
        // Only the op receives the alert; neither the flagged player nor the other non-op sees it.
        assertFalse(out.contains("[to Luis] [AntiCheat]") || out.contains("[to Eva] [AntiCheat]"), out);

        host.run("Ana /panel");
        host.run("Ana click 16");
        String all = host.run("Ana menu");
        assertTrue(all.contains("\"Luis\" | Tipo: Speed"), all);

        // Each left click on slot 3 advances the type filter, first Speed then Fly, and the Fly
        // filter hides this Speed alert.
        host.run("Ana click 3");
        String speed = host.run("Ana menu");
        assertTrue(speed.contains("Filtro de tipo: Speed") && speed.contains("\"Luis\" | Tipo: Speed"), speed);
        host.run("Ana click 3");
        String fly = host.run("Ana menu");
        assertTrue(fly.contains("Filtro de tipo: Fly") && !fly.contains("\"Luis\""), fly);
        host.run("Ana click 3 1");

        host.run("Ana click 5");
        host.run("Ana say eva");
        String byEva = host.run("Ana menu");
        assertTrue(byEva.contains("Filtro actual: \"eva\"") && byEva.contains("Sin alertas que coincidan"), byEva);
        host.run("Ana click 5");
        // Matching ignores case and accepts part of a name: "LU" finds Luis, while "eva" finds
        // nothing because Eva was never flagged.
        host.run("Ana say LU");
        assertTrue(host.run("Ana menu").contains("\"Luis\" | Tipo: Speed"));
    }

    @Test
    void speedThresholdAndTeleportReset() {
        host.run("join Sam");
        // Permitido con el atributo por defecto: 0.281 * 2.2 + 0.02 = 0.638 bloques/tick.
        assertFalse(move("Sam", "0.6", 15).contains("[AntiCheat] Sam"));
        // La ventana necesita 11 muestras: la decima no alerta, la undecima si.
        host.run("join Tom");
        assertFalse(move("Tom", "0.7", 10).contains("[AntiCheat] Tom"));
        assertTrue(move("Tom", "0.7", 1).contains("[to Ana] [AntiCheat] Tom - Speed"));

        // Un salto de mas de 10 bloques se toma por teleport y vacia la ventana.
        host.run("join Ivan");
        // The 12-block step empties the window, so the six moves before it don't count; the ten
        // after it stay below 11 samples, and the next one alerts.
        String before = move("Ivan", "0.8", 6) + move("Ivan", "12", 1) + move("Ivan", "0.8", 10);
        assertFalse(before.contains("[AntiCheat] Ivan"), before);
        assertTrue(move("Ivan", "0.8", 1).contains("[to Ana] [AntiCheat] Ivan - Speed"));
    }

    @Test
    void cooldownIsPerPlayerAndType() {
        host.run("join Kai");
        String speed = move("Kai", "0.8", 30);
        assertEquals(1, count(speed, "[to Ana] [AntiCheat] Kai - Speed"), speed);
        // Otro tipo no queda retenido por el cooldown de Speed.
        host.run("Kai tp ~ 70 ~");
        String fly = host.run("tick 60");
        // Sixty airborne ticks, 3 seconds, raise a Fly alert despite the recent Speed alert for
        // the same player.
        assertEquals(1, count(fly, "[to Ana] [AntiCheat] Kai - Fly"), fly);
        // The 30 over-limit ticks left exactly one Speed alert in the recent list.
        assertEquals(1, AntiCheatManager.getRecentAlerts().stream()
                .filter(a -> a.playerName().equals("Kai") && a.type() == CheatAlert.CheckType.SPEED).count());
    }

    @Test
    void flyThresholdAndGroundReset() {
        host.run("join Leo");
        host.run("Leo tp ~ 70 ~");
        assertFalse(host.run("tick 59").contains("[AntiCheat] Leo"));
        // Tocar el suelo reinicia la racha en el aire.
        host.run("Leo tp ~ 64 ~");
        host.run("tick");
        host.run("Leo tp ~ 70 ~");
        // With the streak restarted on touching ground, 59 airborne ticks are one short of the 60
        // that alert.
        assertFalse(host.run("tick 59").contains("[AntiCheat] Leo"));
        String out = host.run("tick");
        assertTrue(out.contains("[to Ana] [AntiCheat] Leo - Fly (En el aire 3s"), out);
        // The next 40 ticks stay silent because repeats are held back.
        assertFalse(host.run("tick 40").contains("[AntiCheat] Leo"));
    }
}
