/*
 * Tests two panel screens on one shared host with three players. The troll screen, reached through
 * Jugadores and Luis, applies effects, motion, sounds, fake messages and chat tricks to a target.
 * The utilities screen toggles vanish, fly, effects and invulnerability on the op herself and
 * teleports her. Results are read back from info and hud output, and where parses info with a
 * regex so motion can be compared as numbers. Both tests share player state, so each first
 * teleports its players to known positions.
 */
package com.galdarel.gui.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.galdarel.TestHost;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import stubhost.Host;

/** Issue 9, jobs 8 and 9: the troll screen on a player, and the staff member's own utilities screen. */
class TrollUtilitiesTest {
    /**
     * The effects that the first seven troll toggles must leave on the target; assertTrollEffects
     * checks each against the info text.
     */
    private static final String[] TROLL_EFFECTS = {"minecraft:jump_boost 5", "minecraft:slow_falling 1",
        "minecraft:nausea 1", "minecraft:blindness 1", "minecraft:slowness 6", "minecraft:mining_fatigue 3",
        "minecraft:darkness 1", "minecraft:glowing 1"};

    private static Host host;

    @BeforeAll
    static void start() {
        host = TestHost.fresh();
        host.run("op Ana");
        host.run("join Ana 127.0.0.2");
        host.run("join Luis 127.0.0.3");
        host.run("join Eva 127.0.0.4");
    }

    /** Main menu -> Jugadores -> Luis -> Troll. */
    private static void openTroll() {
        host.run("Ana /panel");
        host.run("Ana click 11");
        host.run("Ana click 12");
        host.run("Ana click 41");
    }

    private static void openUtilities() {
        host.run("Ana /panel");
        host.run("Ana click 12");
    }

    /** x, y, z and yaw of a player, from his info. */
    private static double[] where(String name) {
        // The groups capture x, y, z and yaw from the info line; the assertion fails the test
        // instead of reading a missing match.
        Matcher m = Pattern.compile("position: (\\S+) (\\S+) (\\S+) \\(yaw (\\S+),").matcher(host.run(name + " info"));
        assertTrue(m.find());
        return new double[] {Double.parseDouble(m.group(1)), Double.parseDouble(m.group(2)),
                Double.parseDouble(m.group(3)), Double.parseDouble(m.group(4))};
    }

    private static void assertTrollEffects() {
        String info = host.run("Luis info");
        for (String effect : TROLL_EFFECTS) {
            assertTrue(info.contains(effect), info);
        }
    }

    @Test
    void trollTogglesActionsAndMessages() {
        host.run("Luis tp 10 64 10 overworld");
        openTroll();
        for (int slot = 10; slot <= 16; slot++) {
            host.run("Ana click " + slot);
        }
        assertTrollEffects();
        assertTrue(host.run("Ana menu").contains("\"Brillo\" | El jugador brilla"));

        // The 10-second tick puts back what was cleared; a second click removes each effect.
        host.run("Ana click 45");
        host.run("Ana click 34");
        assertTrue(host.run("Luis info").contains("effects: none"));
        // 200 ticks span one full ten-second period, so the reapplication has run at least once by
        // now.
        host.run("tick 200");
        assertTrollEffects();
        openTroll();
        for (int slot = 10; slot <= 16; slot++) {
            host.run("Ana click " + slot);
        }
        host.run("tick 200");
        // After the second round of clicks the effects are off, and the periodic tick no longer
        // restores them.
        assertTrue(host.run("Luis info").contains("effects: none"));

        // Shove (he looks south), launch, rocket and spin move him.
        host.run("Ana click 40");
        host.run("tick 20");
        double[] at = where("Luis");
        // The shove is horizontal: y stays at 64 while z grows from 10 to beyond 15, since facing
        // south means moving toward positive z.
        assertEquals(64.0, at[1]);
        assertTrue(at[2] > 15.0, "shoved to z " + at[2]);
        host.run("Ana click 28");
        host.run("tick 5");
        // Each motion is read after a few ticks so the server has moved the player; the rocket
        // must clear a higher mark, 70, than the launch, 66.
        assertTrue(where("Luis")[1] > 66.0);
        host.run("Ana click 34");
        host.run("tick 5");
        assertTrue(where("Luis")[1] > 70.0);
        host.run("Ana click 32");
        host.run("tick 3");
        assertEquals(90.0, where("Luis")[3]);
        host.run("tick 200");

        // Sounds, particles and messages reach Luis; the fake leave reaches everyone.
        host.run("Ana click 30");
        assertTrue(host.run("Luis hud").contains("last sound: minecraft:"));
        host.run("Ana click 33");
        assertTrue(host.run("Luis hud").contains("last sound: minecraft:entity.generic.explode | last particles: minecraft:explosion"));
        host.run("Ana click 41");
        assertTrue(host.run("Luis hud").contains("last sound: minecraft:entity.lightning_bolt.thunder"));
        host.run("Ana click 37");
        assertTrue(host.run("Luis hud").contains("action bar: ❤ ¡Ay!"));
        String out = host.run("Ana click 38");
        // The fake leave is checked on both the target and a bystander, whereas the later fake
        // messages are checked only on the target.
        assertTrue(out.contains("[to Eva] Luis left the game") && out.contains("[to Luis] Luis left the game"), out);
        assertTrue(host.run("Ana click 39").contains("[to Luis] Made Luis a server operator"));
        assertTrue(host.run("Ana click 42").contains("[to Luis] Te estoy observando..."));
        assertTrue(host.run("Ana click 43").contains("[to Luis] [Servidor] Actividad sospechosa detectada. Seras baneado."));
        host.run("Ana click 29");
        // Slots 29 and 31 each take the op's next chat line: 29 sends it as a server-prefixed
        // message, and 31 puts it in the target's action bar.
        assertTrue(host.run("Ana say Reinicio en 5 minutos").contains("[to Luis] [Servidor] Reinicio en 5 minutos"));
        host.run("Ana click 31");
        host.run("Ana say Hola Luis");
        assertTrue(host.run("Luis hud").contains("action bar: Hola Luis"));
    }

    @Test
    void utilitiesTogglesAndTeleports() {
        host.run("Ana tp 0 64 0 overworld");
        host.run("Luis tp 3 64 3 overworld");
        openUtilities();

        host.run("Ana click 10");
        String hud = host.run("Luis hud");
        // While vanished the op drops out of the target's tab list and sight; the newline after
        // Eva ensures no other name follows.
        assertTrue(hud.contains("tab: Eva, Luis") && hud.contains("sees: Eva\n"), hud);
        assertTrue(host.run("Ana click 10").contains("Vanish desactivado."));
        hud = host.run("Luis hud");
        assertTrue(hud.contains("tab: Ana, Eva, Luis") && hud.contains("sees: Ana, Eva"), hud);

        // Fly: she may fly, flies once off the ground, and leaves a trail Luis sees.
        host.run("Ana click 11");
        host.run("Ana tp 0 70 0");
        assertTrue(host.run("Ana info").contains("flying=true mayfly=true"));
        host.run("tick 5");
        // The ticks let the flight trail emit, and its end_rod particles reach another player.
        assertTrue(host.run("Luis hud").contains("last particles: minecraft:end_rod"));
        host.run("Ana click 11");
        assertTrue(host.run("Ana info").contains("flying=false mayfly=false"));

        host.run("Ana click 12");
        host.run("Ana click 13");
        host.run("Ana click 14");
        host.run("tick 200");
        String info = host.run("Ana info");
        // Topped up to 24000 ticks on the utilities tick, every 200 ticks.
        assertTrue(Pattern.compile("effects: minecraft:night_vision 1 \\((23[89]\\d\\d|24000) ticks\\), "
                + "minecraft:speed 3 \\((23[89]\\d\\d|24000) ticks\\)").matcher(info).find(), info);
        assertTrue(info.contains("invulnerable=true"), info);
        host.run("Ana click 12");
        host.run("Ana click 13");
        host.run("Ana click 14");
        info = host.run("Ana info");
        assertTrue(info.contains("effects: none") && info.contains("invulnerable=false"), info);
        // Left on for over five minutes, they are still known as the panel's when she leaves and comes back.
        host.run("Ana click 13");
        host.run("Ana click 14");
        // 6100 ticks is just over five minutes, which is 6000 ticks at 20 per second.
        host.run("tick 6100");
        host.run("leave Ana");
        host.run("join Ana 127.0.0.2");
        assertTrue(host.run("Ana info").contains("effects: none"));

        // World spawn and back; her own spawn, refused until she has one, is in its own dimension.
        host.run("Ana tp 7 70 7 the_nether");
        openUtilities();
        assertTrue(host.run("Ana click 19").contains("No tienes un punto de respawn establecido."));
        host.run("Ana click 21");
        info = host.run("Ana info");
        assertTrue(info.contains("position: 0.50 64.00 0.50") && info.contains("minecraft:overworld"), info);
        openUtilities();
        host.run("Ana click 23");
        info = host.run("Ana info");
        // Slot 23 returns to the exact earlier coordinates, 7.00 70.00 7.00 in the nether, not to
        // a block centre.
        assertTrue(info.contains("position: 7.00 70.00 7.00") && info.contains("minecraft:the_nether"), info);
        // After this direct server call with block 50, 64, -20, slot 19 lands on that block's
        // centre, 50.50 64.00 -19.50, in the overworld.
        host.server().m_6846_().m_11255_("Ana").m_9158_(Level.f_46428_, new BlockPos(50, 64, -20), 0.0F, true, false);
        openUtilities();
        host.run("Ana click 19");
        info = host.run("Ana info");
        assertTrue(info.contains("position: 50.50 64.00 -19.50") && info.contains("minecraft:overworld"), info);
    }
}
