/*
 * Tests the panel's whitelist screen and join check on one shared host where Ana is an operator
 * and Luis and Zoe are online. After each test, reset restores the config text saved in start,
 * switches the whitelist off, reloads, and rejoins any of Luis, Zoe or Olga who are offline. That
 * way each test begins with the whitelist off and those players online. config rewrites chosen
 * keys on the saved text and reloads. openWhitelist reaches the screen by fixed slots 22 from the
 * main panel.
 */
package com.galdarel.modules.whitelist;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.galdarel.TestHost;

import stubhost.Host;

/** Issue 7: the whitelist screen, the join check and its exemptions. */
class WhitelistTest {
    private static final Path CONFIG = Path.of("config/adminpanel/config.properties");
    private static Host host;
    private static String originalConfig;

    @BeforeAll
    static void start() throws IOException {
        host = TestHost.fresh();
        // Saved once so every test and reset can restore the exact starting file.
        originalConfig = Files.readString(CONFIG, StandardCharsets.UTF_8);
        host.run("op Ana");
        host.run("join Ana 127.0.0.2");
        host.run("join Luis 127.0.0.3");
        host.run("join Zoe 127.0.0.4");
    }

    @AfterEach
    void reset() throws IOException {
        Files.writeString(CONFIG, originalConfig, StandardCharsets.UTF_8);
        // Switched off through the manager as well as by the reload, since tests may enable it
        // either way.
        WhitelistNoteManager.setEnabled(false);
        host.run("console /panel reload");
        for (String name : new String[] {"Luis", "Zoe", "Olga"}) {
            // Players kicked by a test are offline here and are rejoined without an address.
            if (host.run(name + " info").contains("not online")) host.run("join " + name);
        }
    }

    /** Sets config keys (key=value lines replace the old ones) and reloads. */
    private static void config(String... lines) throws IOException {
        // Always starts from the saved text, so keys set by an earlier call do not carry over.
        String text = originalConfig;
        for (String line : lines) {
            // The key is everything before the first '='; a line without '=' throws.
            String key = line.substring(0, line.indexOf('='));
            // (?m) makes ^ and $ match each line. The key is quoted so its dots are literal, and
            // the replacement is quoted so a $ or \ in the value is kept. For example,
            // "whitelist.exempt-ops=false" replaces the existing exempt-ops line, and a key absent
            // from the file changes nothing.
            text = text.replaceAll("(?m)^" + java.util.regex.Pattern.quote(key) + "=.*$",
                    java.util.regex.Matcher.quoteReplacement(line));
        }
        Files.writeString(CONFIG, text, StandardCharsets.UTF_8);
        host.run("console /panel reload");
    }

    private static String openWhitelist() {
        host.run("Ana /panel");
        host.run("Ana click 22");
        return host.run("Ana menu");
    }

    @Test
    void screenTogglesAddsWithNoteAndRemoves() {
        assertTrue(openWhitelist().contains("Whitelist desactivada"));
        // Enabling kicks every online player not on the list, except Ana, who is an operator.
        String on = host.run("Ana click 3");
        assertTrue(on.contains("Whitelist activada."));
        assertTrue(on.contains("[kick Luis] No estas en la whitelist de este servidor."));
        assertTrue(on.contains("[kick Zoe]"));
        assertFalse(on.contains("[kick Ana]"));
        // The server info screen shows the panel's switch (the server's own check is off).
        host.run("Ana /panel");
        host.run("Ana click 28");
        host.run("Ana click 20");
        // The server info screen is reached by slots 28 then 20 and must show the panel's switch
        // as on.
        assertTrue(host.run("Ana menu").contains("\"Whitelist\" | Activada"));
        openWhitelist();

        host.run("Ana click 5");
        host.run("Ana say Luis");
        // Adding takes two chat lines, the name and then the note; the second line completes the
        // add.
        assertTrue(host.run("Ana say amigo de Ana").contains("Luis agregado a la whitelist."));
        String menu = host.run("Ana menu");
        // The first listed player sits in slot 9 with the note shown beside it.
        assertTrue(menu.contains("9 minecraft:player_head \"Luis\" | Nota: amigo de Ana"), menu);
        assertEquals("amigo de Ana", WhitelistNoteManager.getNote(Host.offlineUuid("Luis")));

        assertFalse(host.run("join Luis 127.0.0.3").contains("[kick Luis]"));
        assertTrue(host.run("join Zoe 127.0.0.4").contains("[kick Zoe] No estas en la whitelist de este servidor."));

        // Only players the server has seen can be added.
        host.run("Ana click 5");
        host.run("Ana say Nadie");
        // A name the server has never seen is refused only once the note step ("skip") is given.
        assertTrue(host.run("Ana say skip").contains("Nadie no se pudo agregar"));

        assertTrue(host.run("Ana click 9").contains("Luis quitado de la whitelist."));
        // Removing a player also clears the note, which then reads as an empty string.
        assertEquals("", WhitelistNoteManager.getNote(Host.offlineUuid("Luis")));
        assertTrue(host.run("Ana menu").contains("Whitelist vacia"));

        host.run("Ana click 3");
        assertFalse(host.run("join Zoe 127.0.0.4").contains("[kick"));
    }

    @Test
    void configuredMessageAndKickOnEnable() throws IOException {
        config("whitelist.kick-on-enable=false", "whitelist.kick-message=&cSolo invitados");
        openWhitelist();
        // With kick-on-enable off, enabling kicks nobody, so Zoe must leave and rejoin to hit the
        // check.
        assertFalse(host.run("Ana click 3").contains("[kick"));
        host.run("leave Zoe");
        // The kick line shows the configured message without its leading &c code.
        assertTrue(host.run("join Zoe 127.0.0.4").contains("[kick Zoe] Solo invitados"));
    }

    @Test
    void opsGetInByTheExemptionOrTheList() throws IOException {
        host.run("op Olga");
        // Enabled through the manager directly; Olga gets in through the operator exemption alone.
        WhitelistNoteManager.setEnabled(true);
        assertFalse(host.run("join Olga 127.0.0.5").contains("[kick"));
        host.run("leave Olga");

        // Without the OP exemption an OP not on the list is refused, though he holds the bypass node.
        config("whitelist.exempt-ops=false");
        assertTrue(host.run("join Olga 127.0.0.5").contains("[kick Olga]"));
        openWhitelist();
        host.run("Ana click 5");
        host.run("Ana say Olga");
        host.run("Ana say skip");
        // With the exemption off, adding Olga to the list is what lets her join.
        assertFalse(host.run("join Olga 127.0.0.5").contains("[kick"));
        openWhitelist();
        assertTrue(host.run("Ana click 9").contains("Olga quitado de la whitelist."));
    }
}
