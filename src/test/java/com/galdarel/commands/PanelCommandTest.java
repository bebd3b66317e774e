/*
 * Tests /panel, /panel reload, /vanish and the items screen on a fresh host, with Ana as operator
 * and Luis as a plain player. Menus are read as text from the host's menu print. Slots are found
 * by item name through TestHost, so the tests do not rely on fixed positions. The reload test
 * writes a ban into bans.properties by hand and expects it to apply after /panel reload.
 */
package com.galdarel.commands;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.galdarel.TestHost;

import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import stubhost.Host;

/** Issue 7: /panel, /panel reload, /vanish and the items screen reached from the main menu. */
class PanelCommandTest {
    private static Host host;

    @BeforeAll
    static void start() {
        host = TestHost.fresh();
        host.run("op Ana");
        host.run("join Ana 127.0.0.2");
        host.run("join Luis 127.0.0.3");
    }

    @Test
    void panelOpensMainMenuOnlyWithTheNode() {
        // Luis lacks the node, so /panel must not open the main menu for him.
        host.run("Luis /panel");
        assertFalse(host.run("Luis menu").contains("Panel de Administracion"));

        host.run("Ana /panel");
        String menu = host.run("Ana menu");
        assertTrue(menu.contains("Panel de Administracion"));
        // slot fails the test when the named entry is missing, so these calls act as assertions.
        TestHost.slot(menu, "Items y Kits");
        TestHost.slot(menu, "Whitelist");
        TestHost.slot(menu, "Backups del Mundo");

        assertTrue(host.run("console /panel").contains("solo lo puede abrir un jugador"));
        assertTrue(host.run("console /vanish").contains("solo lo puede usar un jugador"));
    }

    @Test
    void reloadAppliesABanAddedByHand() throws IOException {
        // Appends with CREATE so that bans already saved stay. Eva's offline UUID names her before
        // she has ever joined.
        Files.writeString(Path.of("config/adminpanel/bans.properties"),
                "ban.1.uuid=" + Host.offlineUuid("Eva") + "\nban.1.name=Eva\nban.1.reason=A mano\n"
                        + "ban.1.expires=permanente\n",
                StandardCharsets.UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
        assertTrue(host.run("Ana /panel reload").contains("recargados"));
        // Eva is kicked on joining, which shows the hand-written entry was loaded.
        assertTrue(host.run("join Eva 127.0.0.9").contains("[kick Eva]"));
    }

    @Test
    void vanishHidesAndShowsTheStaffMember() {
        assertTrue(tabOf("Luis").contains("Ana"));
        // Each /vanish toggles: the first hides Ana from Luis's tab list and the second shows her
        // again.
        host.run("Ana /vanish");
        assertFalse(tabOf("Luis").contains("Ana"));
        host.run("Ana /vanish");
        assertTrue(tabOf("Luis").contains("Ana"));
    }

    private static String tabOf(String name) {
        // Takes the tab line from the player's HUD print and fails if it is absent.
        Matcher m = Pattern.compile("(?m)^\\[hud " + name + "\\] tab: (.*)$").matcher(host.run(name + " hud"));
        assertTrue(m.find());
        return m.group(1);
    }

    @Test
    void itemsScreenGivesItemsAndKitsAndRefusesUnknownIds() {
        host.run("Ana /panel");
        host.run("Ana click " + TestHost.slot(host.run("Ana menu"), "Items y Kits"));
        String items = host.run("Ana menu");
        host.run("Ana click " + TestHost.slot(items, "Dar item"));
        // After "Dar item" is chosen, Ana's next chat line is read as target, item id and amount.
        assertTrue(host.run("Ana say Luis diamond 5").contains("Recibiste 5x diamond"));
        assertTrue(host.run("Luis info").contains("minecraft:diamond x5"));

        host.run("Ana click " + TestHost.slot(host.run("Ana menu"), "Dar item"));
        assertTrue(host.run("Ana say Luis nada 3").contains("Item 'nada' no existe."));

        host.run("Ana click " + TestHost.slot(host.run("Ana menu"), "Kit Inicio"));
        // After the answer "-", Ana's own inventory must show an item in slot 0.
        host.run("Ana say -");
        assertTrue(host.run("Ana info").contains("inventory: 0:"));

        // What does not fit in his 36 slots falls at his feet: 3005 - 36 * 64 diamonds, then a whole kit.
        host.run("Ana click " + TestHost.slot(host.run("Ana menu"), "Dar item"));
        // These 3000 plus the 5 diamonds given earlier make 3005. 36 slots of 64 hold 2304, so 701
        // must drop.
        host.run("Ana say Luis diamond 3000");
        host.run("Ana click " + TestHost.slot(host.run("Ana menu"), "Kit Constructor"));
        host.run("Ana say Luis");
        int onGround = 0;
        // Adds up the stack counts of every item entity in the level returned by the server.
        for (Entity entity : host.server().m_129783_().m_8583_()) {
            if (entity instanceof ItemEntity item) onGround += item.m_32055_().m_41613_();
        }
        // Example: 701 overflow diamonds plus a kit of six 64-stacks (384) that no longer fits
        // make 1085 items on the ground.
        assertEquals(3005 - 36 * 64 + 6 * 64, onGround);
    }
}
