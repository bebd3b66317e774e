/*
 * Checks the player detail screen and its sub-screens for an online target: teleporting both ways,
 * freezing, game mode, vitals, effects, and live views of the inventory and ender chest. One host
 * is shared by the class, with Ana as operator and Luis online. Each test reopens Luis's screen
 * through openLuis, which finds him at slot 11 of the list. Results are read from the target's
 * "info" lines and from Ana's menu dump.
 */
package com.galdarel.gui.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.galdarel.TestHost;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.ai.attributes.Attributes;
import stubhost.Host;

/** Issue 9, jobs 2 to 5: player detail, vitals, effects, remote inventory and ender chest. */
class PlayerToolsTest {
    private static Host host;

    @BeforeAll
    static void start() {
        host = TestHost.fresh();
        host.run("op Ana");
        host.run("join Ana 127.0.0.2");
        host.run("join Luis 127.0.0.3");
    }

    /** Opens Luis's detail screen through the main menu and the player list. */
    private static void openLuis() {
        host.run("Ana /panel");
        host.run("Ana click 11");
        // The first 11 opens the player list from the main menu, the second picks Luis.
        host.run("Ana click 11");
    }

    @Test
    void playerDetailTeleportsFreezesAndCares() {
        // Both players are moved to known points so the two teleports can be read back from their
        // positions.
        host.run("Ana tp 0 64 0");
        host.run("Luis tp 100 70 -50");
        openLuis();
        assertTrue(host.run("Ana click 10").contains("Teletransportado a Luis."));
        assertTrue(host.run("Ana info").contains("position: 100.00 70.00 -50.00"));
        // Ana goes back to the origin, so pulling Luis to her puts him at 0, 64, 0.
        host.run("Ana tp 0 64 0");
        openLuis();
        assertTrue(host.run("Ana click 11").contains("[to Luis] Has sido teletransportado por un administrador."));
        assertTrue(host.run("Luis info").contains("position: 0.00 64.00 0.00"));

        assertTrue(host.run("Ana click 13").contains("[to Luis] Has sido congelado por un administrador."));
        host.run("Luis tp 5 64 5");
        // A tick lets the freeze put him back where he was frozen.
        host.run("tick");
        assertTrue(host.run("Luis info").contains("position: 0.00 64.00 0.00"));
        // While frozen, his right click on a block is cancelled.
        assertTrue(host.run("Luis rightclick 1 64 1").contains("(cancelled)"));
        assertTrue(host.run("Ana click 13").contains("[to Luis] Has sido descongelado."));
        host.run("Luis tp 5 64 5");
        host.run("tick");
        // After unfreezing, the same move sticks.
        assertTrue(host.run("Luis info").contains("position: 5.00 64.00 5.00"));
        // Frozen as he leaves: the player that leaves has his speed back, not zero.
        ServerPlayer luis = host.server().m_6846_().m_11255_("Luis");
        host.run("Ana click 13");
        host.run("leave Luis");
        // The value read from the departed Luis must equal Ana's, and she was never frozen.
        assertEquals(host.server().m_6846_().m_11255_("Ana").m_21051_(Attributes.f_22279_).m_22115_(),
                luis.m_21051_(Attributes.f_22279_).m_22115_());
        host.run("join Luis 127.0.0.3");
        openLuis();

        // A right click sets creative, a left click sets survival.
        host.run("Ana click 15 1");
        assertTrue(host.run("Luis info").contains("game mode: creative"));
        host.run("Ana click 15");
        assertTrue(host.run("Luis info").contains("game mode: survival"));

        host.run("Ana click 18"); // vitals: health -5, hunger -5, then back
        host.run("Ana click 29 1");
        host.run("Ana click 31 1");
        host.run("Ana click 45");
        // Heal and feed bring health to 20 and food to 20 with saturation 20.
        assertTrue(host.run("Ana click 28").contains("[to Luis] Has sido curado por un administrador."));
        assertTrue(host.run("Luis info").contains("health: 20.0 / 20.0"));
        assertTrue(host.run("Ana click 29").contains("[to Luis] Has sido alimentado por un administrador."));
        assertTrue(host.run("Luis info").contains("food: 20, saturation 20.0"));

        // Two clicks add regeneration and resistance with the levels and durations shown; the
        // third clears them.
        host.run("Ana click 32");
        host.run("Ana click 33");
        assertTrue(host.run("Luis info").contains(
                "effects: minecraft:regeneration 2 (600 ticks), minecraft:resistance 2 (1200 ticks)"));
        host.run("Ana click 34");
        assertTrue(host.run("Luis info").contains("effects: none"));
    }

    @Test
    void vitalsSetThroughPromptsClampedAndStepped() {
        openLuis();
        host.run("Ana click 18");
        host.run("Ana click 11");
        assertTrue(host.run("Ana say x").contains("[to Ana] Numero invalido."));
        host.run("Ana click 11");
        // A valid number is set directly as health.
        assertTrue(host.run("Ana say 7").contains("Valor aplicado."));
        host.run("Ana click 13");
        // Food 50 is accepted, but food then reads 20, so the value is clamped.
        host.run("Ana say 50");
        host.run("Ana click 15");
        host.run("Ana say 30");
        String info = host.run("Luis info");
        assertTrue(info.contains("health: 7.0 / 20.0") && info.contains("food: 20,") && info.contains("xp level 30"), info);

        // From 7 health, 20 food and level 30, these four step clicks leave 9 health, 15 food and
        // level 39, and the health button shows 9 / 20.
        host.run("Ana click 20");
        host.run("Ana click 31 1");
        host.run("Ana click 33");
        host.run("Ana click 24 1");
        assertTrue(host.run("Ana menu").contains("11 minecraft:red_dye \"Salud\" | 9 / 20"));
        info = host.run("Luis info");
        assertTrue(info.contains("health: 9.0 / 20.0") && info.contains("food: 15,") && info.contains("xp level 39"), info);

        // These three clicks reset health and food to full and experience to level 0.
        host.run("Ana click 38");
        host.run("Ana click 40");
        host.run("Ana click 42");
        info = host.run("Luis info");
        assertTrue(info.contains("health: 20.0 / 20.0") && info.contains("food: 20, saturation 20.0, xp level 0"), info);
    }

    @Test
    void effectsApplyRemoveAndClear() {
        openLuis();
        host.run("Ana click 9");
        // Slot 10 on the effects screen applies Speed; both effects here last 36000 ticks at level
        // 2.
        assertTrue(host.run("Ana click 10").contains("Aplicado: Velocidad."));
        host.run("Ana click 30");
        assertTrue(host.run("Luis info").contains(
                "effects: minecraft:speed 2 (36000 ticks), minecraft:health_boost 2 (36000 ticks)"));
        // An active effect is marked on its button.
        assertTrue(host.run("Ana menu").contains("10 minecraft:sugar \"Velocidad 2\" | Estado: activo"));
        // A right click removes only that effect, leaving health boost.
        assertTrue(host.run("Ana click 10 1").contains("Quitado: Velocidad."));
        assertTrue(host.run("Luis info").contains("effects: minecraft:health_boost 2 (36000 ticks)"));
        // Slot 48 removes all remaining effects.
        assertTrue(host.run("Ana click 48").contains("Efectos limpiados."));
        assertTrue(host.run("Luis info").contains("effects: none"));
    }

    @Test
    void remoteInventoryAndEnderChestAreLive() {
        host.run("Luis hold diamond 5");
        openLuis();
        host.run("Ana click 37");
        String menu = host.run("Ana menu");
        // The view shows Luis's diamonds from his slot 0 in menu slot 0.
        assertTrue(menu.contains("Inventario de Luis") && menu.contains("0 minecraft:diamond x5"), menu);
        // Picking the stack up and placing it in Ana's part of the view moves it from Luis to Ana
        // at once, so the view is live.
        host.run("Ana click 0");
        host.run("Ana click 60"); // Ana's own inventory, slot 15
        assertFalse(host.run("Luis info").contains("diamond"));
        assertTrue(host.run("Ana info").contains("15:minecraft:diamond x5"));
        host.run("Ana close");

        openLuis();
        host.run("Ana click 38");
        assertTrue(host.run("Ana menu").contains("Ender Chest de Luis"));
        // Ana picks up her stack, then slot 2 of the view drops it into slot 2 of Luis's ender
        // chest.
        host.run("Ana click 33"); // Ana's slot 15 in the 3-row view
        host.run("Ana click 2");
        assertTrue(host.run("Luis info").contains("ender chest: 2:minecraft:diamond x5"));
        assertFalse(host.run("Ana info").contains("diamond"));
    }
}
