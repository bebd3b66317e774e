/*
 * Checks the panel's log screens: the audit log with its text filter, pages and CSV export, and
 * the chat, connection and death logs. The class setup creates the events once. Luis chats, dies,
 * leaves and rejoins; then, on the chat screen, Ana clears the chat once and toggles the global
 * mute thirty times, which gives 31 audit entries over two pages. Both tests open the logs through
 * the main menu and read Ana's menu dump.
 */
package com.galdarel.gui.screens;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.galdarel.TestHost;

import stubhost.Host;

/** Issue 10, job 7: the audit log (filter, pages, CSV export) and the chat, connection and death logs. */
class LogsTest {
    private static Host host;

    @BeforeAll
    static void start() {
        host = TestHost.fresh();
        host.run("op Ana");
        host.run("join Ana 127.0.0.2");
        host.run("join Luis 127.0.0.3");
        host.run("Luis say hola a todos");
        host.run("Luis die");
        host.run("leave Luis");
        host.run("join Luis 127.0.0.3");
        host.run("Ana /panel");
        host.run("Ana click 29");
        // Thirty toggles, an even count, leave the mute off again.
        for (int i = 0; i < 30; i++) host.run("Ana click 22");
        host.run("Ana click 20");
    }

    private static String openLogs() {
        host.run("Ana /panel");
        host.run("Ana click 31");
        return host.run("Ana menu");
    }

    @Test
    void auditLogFilterPagesAndCsvExport() throws IOException {
        String page1 = openLogs();
        // 31 entries need two pages, so the first page reads 1 of 2.
        assertTrue(page1.contains("\"Resultados: 31\"") && page1.contains("\"Pagina 1 / 2\""), page1);
        assertTrue(page1.contains("| Modulo: chat | Accion: global_mute_on | Staff: Ana | Objetivo: -"), page1);
        host.run("Ana click 53");
        assertTrue(host.run("Ana menu").contains("\"Pagina 2 / 2\""));

        assertTrue(host.run("Ana click 2").contains("Escribe el texto a buscar"));
        // The prompt answer and the refreshed menu are joined so the filter text and the count can
        // be checked in one string.
        String filtered = host.run("Ana say clear_chat") + host.run("Ana menu");
        assertTrue(filtered.contains("Filtro actual: \"clear_chat\"") && filtered.contains("\"Resultados: 1\""), filtered);
        String export = host.run("Ana click 8");
        // The export path is taken from the message, so its varying file name need not be known in
        // advance.
        Matcher m = Pattern.compile("Exportadas 1 entradas a: (config/adminpanel/exports/audit_export_\\S+\\.csv)").matcher(export);
        assertTrue(m.find(), export);
        List<String> csv = Files.readAllLines(Path.of(m.group(1)));
        // One filtered entry gives two lines, and the entry is the second of them.
        assertEquals(2, csv.size(), csv.toString());
        assertTrue(csv.get(1).contains("\"chat\",\"clear_chat\",\"Ana ("), csv.toString());

        // A right click clears the filter and the count goes back to 31.
        host.run("Ana click 2 1");
        assertTrue(host.run("Ana menu").contains("\"Resultados: 31\""));
    }

    @Test
    void chatConnectionAndDeathLogs() {
        openLogs();
        host.run("Ana click 0");
        assertTrue(host.run("Ana menu").contains("\"Luis\" | Causa: Luis died | Lugar: 0, 64, 0 | Dimension: minecraft:overworld"));
        host.run("Ana click 45");
        host.run("Ana click 1");
        String conn = host.run("Ana menu");
        // Four connection events: Ana's join, then Luis's join, leave and rejoin.
        assertTrue(conn.contains("\"Conexiones recientes: 4\"") && conn.contains("10 minecraft:red_dye \"Luis\" | Salio"), conn);
        host.run("Ana click 45");
        host.run("Ana click 3");
        assertTrue(host.run("Ana menu").contains("\"Luis\" | hola a todos"));
    }
}
