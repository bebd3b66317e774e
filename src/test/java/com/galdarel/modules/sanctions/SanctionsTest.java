/*
 * Drives the sanctions flows through one host shared by every test. Ana is opped and joined once
 * in start, and each test then joins its own target players from their own addresses. Navigation
 * goes through detail, which opens /panel, the player list and the player's detail screen, then
 * clicks a fixed slot. Reasons and durations are typed as Ana's next chat line after a button is
 * clicked. The checks read the host's output text for kick lines and messages, and read the
 * manager classes for stored bans, mutes, warnings and notes.
 */
package com.galdarel.modules.sanctions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.galdarel.TestHost;
import com.galdarel.gui.PanelOpener;
import com.galdarel.modules.notes.PlayerNoteManager;
import com.galdarel.modules.warns.WarnManager;

import stubhost.Host;

/** Issue 3: kick, ban, ban list, mute, IP ban, warnings and notes, driven as Ana through the menus. */
class SanctionsTest {
    // Fixed slots of the screens (SanctionsScreenHandler, PlayerDetailScreenHandler).
    private static final int CUSTOM_KICK = 14, BAN_REASON = 19, BAN_PERMANENT = 32, CUSTOM_BAN = 36,
            UNMUTE = 39, CUSTOM_MUTE = 42, WARNS = 17, NOTES = 43, SANCTIONS = 44;

    /**
     * Shared by every test, so players, bans and mutes from one test are still present in the
     * next.
     */
    private static Host host;

    @BeforeAll
    static void start() {
        host = TestHost.fresh();
        host.run("op Ana");
        host.run("join Ana 127.0.0.2");
    }

    /** Slot of the first menu entry with that name in Ana's open menu. */
    private static int slot(String name) {
        // Reads Ana's current menu dump on each call, so it must run after the screen holding that
        // entry is open.
        return TestHost.slot(host.run("Ana menu"), name);
    }

    private static String click(int slot) {
        return host.run("Ana click " + slot);
    }

    /** /panel -> Gestion de Jugadores -> NAME -> slot of the detail screen. */
    private static String detail(String name, int slot) {
        host.run("Ana /panel");
        click(slot("Gestion de Jugadores"));
        click(slot(name));
        // The returned text is the host output of the final click, which some tests inspect
        // directly.
        return click(slot);
    }

    private static UUID uuid(String name) {
        return Host.offlineUuid(name);
    }

    @Test
    void kickWithTypedReason() {
        host.run("join Kiko 127.0.0.11");
        detail("Kiko", SANCTIONS);
        click(CUSTOM_KICK);
        // The chat line typed after the custom-kick button is taken as the reason, and the kick is
        // reported in the same output.
        String out = host.run("Ana say fuera de aqui");
        assertTrue(out.contains("[kick Kiko] Has sido expulsado del servidor."), out);
        assertTrue(out.contains("Motivo: fuera de aqui"), out);
    }

    @Test
    void banRefusesBadDurationThenBansUntilLifted() {
        host.run("join Bruno 127.0.0.12");
        detail("Bruno", SANCTIONS);
        click(BAN_REASON);
        // "abc" is refused as a duration, so neither a kick nor a stored ban may follow.
        String out = host.run("Ana say abc");
        assertTrue(out.contains("Duracion invalida"), out);
        assertFalse(out.contains("[kick Bruno]"), out);
        assertFalse(BanManager.isBanned(uuid("Bruno")));

        click(CUSTOM_BAN);
        // The typed line is read as a duration followed by a reason: "1d" bans for a day with
        // reason "griefing".
        out = host.run("Ana say 1d griefing");
        assertTrue(out.contains("[kick Bruno] Estas baneado de este servidor."), out);
        assertTrue(out.contains("Motivo: griefing"), out);
        // Rejoining while banned is refused at join time with the same ban message.
        assertTrue(host.run("join Bruno 127.0.0.12").contains("[kick Bruno] Estas baneado"));

        // Quick permanent ban, with the configured default message.
        host.run("join Carla 127.0.0.13");
        detail("Carla", SANCTIONS);
        // The permanent button bans in a single click with no chat input, so its click output
        // already holds the kick.
        out = click(BAN_PERMANENT);
        assertTrue(out.contains("[kick Carla] Estas baneado") && out.contains("Duracion: Permanente"), out);
        assertTrue(BanManager.getActiveBan(uuid("Carla")).isPermanent());
    }

    @Test
    void banListUnbans() {
        host.run("join Dani 127.0.0.14");
        detail("Dani", SANCTIONS);
        click(CUSTOM_BAN);
        host.run("Ana say 7d robo");
        host.run("Ana /panel");
        click(slot("Banlist"));
        // Ban list entries show the stored reason.
        assertTrue(host.run("Ana menu").contains("Motivo: robo"));
        // Clicking a ban list entry lifts that ban; afterwards Dani's quoted entry is gone and
        // rejoining is not refused.
        assertTrue(click(slot("Dani")).contains("Quitaste el ban a Dani."));
        assertFalse(host.run("Ana menu").contains("\"Dani\""));
        String out = host.run("join Dani 127.0.0.14");
        assertFalse(out.contains("[kick Dani]"), out);
    }

    @Test
    void muteRefusesChatUntilUnmuted() {
        host.run("join Elena 127.0.0.15");
        detail("Elena", SANCTIONS);
        click(CUSTOM_MUTE);
        host.run("Ana say 10m spam");
        String out = host.run("Elena say hola");
        // After a 10m mute, the remaining time is expected to read 9m, and the chat line must not
        // be broadcast.
        assertTrue(out.contains("[to Elena] Estas muteado: spam (9m"), out);
        assertFalse(out.contains("<Elena> hola"), out);

        // The sanctions screen is still open, so the fixed unmute slot can be clicked without
        // navigating again.
        assertTrue(click(UNMUTE).contains("Quitaste el mute a Elena."));
        assertTrue(host.run("Elena say hola").contains("[to Ana] <Elena> hola"));
    }

    @Test
    void ipBanRefusesTheAddressUntilLifted() {
        host.run("join Fede 127.0.0.20");
        // Opens the IP-ban screen on Fede directly instead of through the menus.
        PanelOpener.openIpBan(host.server().m_6846_().m_11255_("Ana"), uuid("Fede"), "Fede");
        click(slot("Banear esta IP"));
        String out = host.run("Ana say multicuentas");
        assertTrue(out.contains("[kick Fede]"), out);
        // Gus shares Fede's address, so the IP ban refuses a different name and shows the stored
        // reason.
        out = host.run("join Gus 127.0.0.20");
        assertTrue(out.contains("[kick Gus] Tu IP esta bloqueada en este servidor.") && out.contains("multicuentas"), out);

        // The banned address appears as a menu entry, and clicking it lifts the IP ban.
        assertTrue(click(slot("127.0.0.20")).contains("IP 127.0.0.20 desbaneada."));
        assertFalse(host.run("join Gus 127.0.0.20").contains("[kick Gus]"));
    }

    @Test
    void warningsAreAddedListedCountedAndCleared() {
        host.run("join Hugo 127.0.0.16");
        detail("Hugo", WARNS);
        click(slot("Agregar aviso"));
        assertTrue(host.run("Ana say lenguaje").contains("[to Hugo] [AdminPanel] Has recibido un aviso: lenguaje"));
        click(slot("Agregar aviso"));
        host.run("Ana say spam");
        String menu = host.run("Ana menu");
        // Warnings are numbered in the order they were added, with reason and issuer.
        assertTrue(menu.contains("\"Aviso #1\" | Motivo: lenguaje | Por: Ana"), menu);
        assertTrue(menu.contains("\"Aviso #2\" | Motivo: spam | Por: Ana"), menu);

        click(slot("Volver a la ficha"));
        // The detail screen's warnings entry shows the current count.
        assertTrue(host.run("Ana menu").contains("\"Avisos (2)\""));
        click(WARNS);
        assertTrue(click(slot("Borrar todos los avisos")).contains("Borrados 2 avisos."));
        assertEquals(0, WarnManager.count(uuid("Hugo")));
    }

    @Test
    void notesListNewestFirstAndRemove() {
        host.run("join Ines 127.0.0.17");
        detail("Ines", NOTES);
        click(slot("Agregar nota"));
        host.run("Ana say primera");
        click(slot("Agregar nota"));
        host.run("Ana say segunda");
        String menu = host.run("Ana menu");
        // Notes are listed newest first, so "segunda" must appear before "primera".
        assertTrue(menu.indexOf("| segunda |") < menu.indexOf("| primera |") && menu.contains("| primera |"), menu);

        // The first "Nota de Ana" entry is the newest note, so clicking it removes "segunda" and
        // leaves "primera".
        click(slot("Nota de Ana"));
        menu = host.run("Ana menu");
        assertFalse(menu.contains("segunda"), menu);
        assertTrue(menu.contains("| primera |"), menu);
    }

    @Test
    void banAndMuteExpire() throws InterruptedException {
        host.run("join Juan 127.0.0.18");
        // Pepe is banned without ever joining, and both sanctions last only 50 ms.
        BanManager.ban(uuid("Pepe"), "Pepe", "r", "Ana", 50);
        MuteManager.mute(uuid("Juan"), "Juan", "r", "Ana", 50);
        assertNotNull(MuteManager.getActiveMute(uuid("Juan")));
        // Waits twice the 50 ms duration so both sanctions are past their end.
        Thread.sleep(100);
        assertFalse(host.run("join Pepe 127.0.0.19").contains("[kick Pepe]"));
        // An expired ban is not only ignored at join but also left out of listActive.
        assertTrue(BanManager.listActive().stream().noneMatch(b -> b.playerName().equals("Pepe")));
        assertTrue(host.run("Juan say ya puedo").contains("<Juan> ya puedo"));
        assertNull(MuteManager.getActiveMute(uuid("Juan")));
    }

    @Test
    void dataSurvivesReload() {
        UUID lola = uuid("Lola");
        MuteManager.mute(lola, "Lola", "insultos", "Ana", MuteManager.PERMANENT);
        PlayerNoteManager.addNote(lola, "Ana", "vigilar");
        BanManager.ban(lola, "Lola", "hack", "Ana", 3_600_000L);
        // Each manager is reloaded after writing, so the checks read what was loaded back rather
        // than what is held in memory.
        MuteManager.reload();
        PlayerNoteManager.reload();
        BanManager.reload();
        assertEquals("insultos", MuteManager.getActiveMute(lola).reason());
        assertTrue(MuteManager.getActiveMute(lola).isPermanent());
        assertEquals("vigilar", PlayerNoteManager.getNotes(lola).get(0).text());
        assertEquals("hack", BanManager.getActiveBan(lola).reason());
    }
}
