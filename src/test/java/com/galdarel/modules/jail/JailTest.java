/*
 * Checks jails through Ana's menus and through JailManager directly: creating zones by typed size
 * or with a wand, listing, teleporting, deleting, jailing with a duration and reason, holding
 * prisoners and releasing them. start builds three jails that later tests depend on: "celda" 5 and
 * "patio" 3 at the origin, and "lejos" 4 at 500 70 500. Menu items are found by label with
 * TestHost.slot, while the buttons with fixed places use the constants. create and jail chain the
 * clicks and prompt answers each flow needs, so one call walks a whole screen sequence.
 */
package com.galdarel.modules.jail;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.galdarel.TestHost;
import com.galdarel.config.AdminPanelConfig;

import net.minecraft.server.level.ServerPlayer;
import stubhost.Host;

/** Issue 11: jails, created and used by Ana through the menus. */
class JailTest {
    /**
     * Fixed slots: the create button and the prisoner list on the jails screen, and the
     * send-to-jail and release buttons on a player's detail screen.
     */
    private static final int CREATE = 2, PRISONERS = 6, SEND_TO_JAIL = 12, RELEASE = 13;

    private static Host host;

    @BeforeAll
    static void start() {
        host = TestHost.fresh();
        host.run("op Ana");
        host.run("join Ana 127.0.0.2");
        host.run("Ana tp 0 64 0");
        create("celda 5");
        create("patio 3");
        host.run("Ana tp 500 70 500");
        create("lejos 4");
        host.run("Ana tp 0 64 0");
    }

    /**
     * Returns the slot of the item with this label in Ana's current menu.
     */
    private static int slot(String name) {
        return TestHost.slot(host.run("Ana menu"), name);
    }

    private static String click(int slot) {
        return host.run("Ana click " + slot);
    }

    private static void openJails() {
        host.run("Ana /panel");
        click(slot("Carceles"));
    }

    /** Right click on "Crear carcel", then the typed name and size. */
    private static String create(String typed) {
        openJails();
        // A right click (" 1") takes name and size from one typed line at Ana's position; a plain
        // click hands out a wand instead.
        host.run("Ana click " + CREATE + " 1");
        return host.run("Ana say " + typed);
    }

    /** Player detail -> Encarcelar -> jail -> duration -> reason. */
    private static String jail(String name, String jail, String duration, String reason) {
        host.run("Ana /panel");
        click(slot("Gestion de Jugadores"));
        click(slot(name));
        click(SEND_TO_JAIL);
        click(slot("Enviar a '" + jail + "'"));
        String out = host.run("Ana say " + duration);
        // A null reason is used when the duration is expected to be refused, so no second prompt
        // is answered.
        return reason == null ? out : out + host.run("Ana say " + reason);
    }

    private static String position(String name) {
        // Reads the "position: x y z" triple from a player's info report; the assertion fails the
        // test if it is missing.
        Matcher m = Pattern.compile("position: (\\S+ \\S+ \\S+)").matcher(host.run(name + " info"));
        assertTrue(m.find());
        return m.group(1);
    }

    @Test
    void createAtPositionWithSizes() {
        // Creating an existing name updates that jail; a bad size warns and falls back to 5x5, as
        // does a line with no size.
        assertTrue(create("celda2 5").contains("Carcel 'celda2' creada. Zona: 5x5"));
        assertTrue(create("celda2 3x4").contains("Carcel 'celda2' actualizada. Zona: 3x4"));
        String out = create("celda3 x");
        assertTrue(out.contains("Tamano invalido, se usara el valor por defecto.") && out.contains("Zona: 5x5"), out);
        assertTrue(create("celda4").contains("Carcel 'celda4' creada. Zona: 5x5"));
    }

    @Test
    void createWithWandAndCancelByDropping() {
        openJails();
        click(CREATE);
        host.run("Ana say torre");
        assertTrue(host.run("Ana info").contains("wooden_axe"));
        // Corners 100..104 and 60..66 give a 5x5 base and 7 of height, with centre x (100 + 105) /
        // 2 = 102.5 and y = 61.0; the wand is taken back afterwards.
        host.run("Ana leftclick 100 60 100");
        String out = host.run("Ana rightclick 104 66 104");
        assertTrue(out.contains("Carcel 'torre' creada. Zona: 5x5 y 7 de alto"), out);
        assertFalse(host.run("Ana info").contains("wooden_axe"));
        JailManager.Jail torre = JailManager.getJail("torre");
        assertEquals(102.5, torre.x());
        assertEquals(61.0, torre.y());

        openJails();
        click(CREATE);
        host.run("Ana say nada");
        // Dropping the wand cancels the creation, so the corner clicks that follow make no jail.
        host.run("Ana drop");
        host.run("Ana leftclick 10 60 10");
        host.run("Ana rightclick 12 62 12");
        assertFalse(JailManager.jailExists("nada"));
    }

    @Test
    void listTeleportDelete() {
        create("borrar 2");
        host.run("Ana tp 9 64 9");
        openJails();
        String menu = host.run("Ana menu");
        // Each row shows name, world, point and zone; clicking a row teleports Ana to that jail's
        // point.
        assertTrue(menu.contains("\"celda\" | Mundo: overworld | Pos: 0, 64, 0 | Zona: 5x5 bloques"), menu);
        click(slot("lejos"));
        assertEquals("500.00 70.00 500.00", position("Ana"));
        host.run("Ana tp 0 64 0");
        openJails();
        // A right click on a jail row deletes it.
        assertTrue(host.run("Ana click " + slot("borrar") + " 1").contains("Carcel 'borrar' eliminada."));
        assertFalse(host.run("Ana menu").contains("\"borrar\""));
    }

    @Test
    void jailRefusesBadDurationThenMovesIntoZone() {
        host.run("join Luis 127.0.0.3");
        // "abc" is refused and Luis stays free; a valid "10m" moves him to the point of "lejos".
        String out = jail("Luis", "lejos", "abc", null);
        assertTrue(out.contains("Duracion invalida"), out);
        assertFalse(JailManager.isJailed(Host.offlineUuid("Luis")));

        out = jail("Luis", "lejos", "10m", "griefing");
        assertTrue(out.contains("[to Luis] [AdminPanel] Has sido encarcelado en 'lejos' (10m). Motivo: griefing"), out);
        assertEquals("500.00 70.00 500.00", position("Luis"));
    }

    @Test
    void jailedPlayerIsHeldBlockedAndSentBackOnJoin() {
        host.run("join Marta 127.0.0.4");
        // "perm" jails for good. Leaving the zone gets Marta sent back to the point on the next
        // tick, while 2, -2 lies inside the 5x5 zone (half side 2.5) and is left alone.
        jail("Marta", "celda", "perm", "-");
        host.run("Marta tp 50 64 50");
        host.run("tick");
        assertEquals("0.00 64.00 0.00", position("Marta"));
        host.run("Marta tp 2 64 -2");
        host.run("tick");
        assertEquals("2.00 64.00 -2.00", position("Marta"));

        // Block breaking and use, attacks and entity interaction by a prisoner are all cancelled.
        assertTrue(host.run("Marta leftclick 1 64 1").contains("(cancelled)"));
        assertTrue(host.run("Marta rightclick 1 64 1").contains("(cancelled)"));
        assertTrue(host.run("Marta attack Ana").contains("(cancelled)"));
        assertTrue(host.run("Marta interact Ana").contains("(cancelled)"));

        // A rejoining prisoner is told the remaining time and put back at the jail point.
        host.run("leave Marta");
        String out = host.run("join Marta 127.0.0.4");
        assertTrue(out.contains("Sigues encarcelado en 'celda'. Restante: Permanente"), out);
        assertEquals("0.00 64.00 0.00", position("Marta"));
    }

    @Test
    void releaseFromListsAndByExpiry() throws InterruptedException {
        host.run("join Nico 127.0.0.5");
        jail("Nico", "patio", "10m", "-");
        openJails();
        // A click in the prisoner list or the release button on the detail screen frees the
        // player.
        click(PRISONERS);
        assertTrue(click(slot("Nico")).contains("[to Nico] [AdminPanel] Has sido liberado de la carcel."));
        assertFalse(JailManager.isJailed(Host.offlineUuid("Nico")));

        jail("Nico", "patio", "10m", "-");
        assertTrue(click(RELEASE).contains("Nico fue liberado."));

        jail("Nico", "patio", "1s", "-");
        host.run("tick");
        assertTrue(JailManager.isJailed(Host.offlineUuid("Nico")));
        // The 1s sentence still holds on the first tick; expiry follows real time, so only after
        // the sleep does a tick free Nico.
        Thread.sleep(1100);
        assertTrue(host.run("tick").contains("[to Nico] [AdminPanel] Has sido liberado de la carcel."));
        assertFalse(JailManager.isJailed(Host.offlineUuid("Nico")));
    }

    @Test
    void rules() throws IOException {
        // Containment: a zone centred on the point, with height only for wand jails.
        JailManager.Jail celda = JailManager.getJail("CELDA");
        assertTrue(celda.contains(celda.world(), 2.5, 300, -2.5));
        assertFalse(celda.contains(celda.world(), 2.6, 64, 0));

        // Permanent = 0 never expires; a positive duration does.
        ServerPlayer ana = host.server().m_6846_().m_11255_("Ana");
        host.run("join Olga 127.0.0.6");
        ServerPlayer olga = host.server().m_6846_().m_11255_("Olga");
        // Duration 0 is permanent; an unknown jail is refused, and a second release of the same
        // player returns false.
        assertTrue(JailManager.jailPlayer(ana, olga, "patio", 0, "r"));
        JailManager.tick(olga);
        assertEquals("Permanente", JailManager.getJailedEntry(olga.m_20148_()).remainingDisplay());
        assertFalse(JailManager.jailPlayer(ana, olga, "no-existe", 0, "r"));
        assertTrue(JailManager.releasePlayer(host.server(), olga.m_20148_()));
        assertFalse(JailManager.releasePlayer(host.server(), olga.m_20148_()));

        // Size parsing, 1..200 per side.
        assertArrayEquals(new int[] {10, 10}, JailManager.parseSize("10"));
        assertArrayEquals(new int[] {3, 4}, JailManager.parseSize("3x4"));
        assertArrayEquals(new int[] {1, 200}, JailManager.parseSize("1x200"));
        for (String bad : new String[] {"0", "201", "3x0", "x", "abc", "3x4x5", ""}) {
            assertNull(JailManager.parseSize(bad), bad);
        }

        // The configured default size is clamped to 1..200.
        Files.writeString(Path.of("config", "adminpanel", "config.properties"), "\njail.default-size=500\n",
                StandardOpenOption.APPEND);
        AdminPanelConfig.reload();
        JailManager.createJail("grande", ana, 0, 0);
        assertEquals("200x200", JailManager.getJail("grande").sizeDisplay());
        // Appending 5 puts the default back for the tests that expect a 5x5 zone.
        Files.writeString(Path.of("config", "adminpanel", "config.properties"), "\njail.default-size=5\n",
                StandardOpenOption.APPEND);
        AdminPanelConfig.reload();
    }
}
