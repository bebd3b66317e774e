/*
 * Checks /report: only staff (op Ana) get the alert, the reporter gets a numbered confirmation,
 * reports are saved to reports.nbt, the reports screen resolves one with a typed note, and
 * ReportManager keeps pending and resolved lists. All tests share one host and one report store,
 * so counts are compared with values taken before each action rather than fixed numbers.
 */
package com.galdarel.modules.reports;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.galdarel.TestHost;

import stubhost.Host;

/** Issue 4: /report, its staff alert, and the reports screen (pending/resolved). */
class ReportsTest {
    private static Host host;

    @BeforeAll
    static void start() {
        host = TestHost.fresh();
        host.run("op Ana");
        host.run("join Ana 127.0.0.2");
        host.run("join Luis");
        host.run("join Eva");
    }

    @Test
    void reportAlertsOnlyStaffAndIsStored() {
        // Other tests also add reports, so only the change in the pending count is checked.
        int before = ReportManager.countPending();
        String out = host.run("Luis /report Eva insultos");
        assertTrue(out.contains("[to Ana] [Reporte] Luis reporto a Eva (insultos)"), out);
        // Neither the target nor the reporter gets the staff alert.
        assertFalse(out.contains("[to Eva] [Reporte]") || out.contains("[to Luis] [Reporte]"), out);
        assertTrue(out.contains("[to Luis] [AdminPanel] Reporte #"), out);
        assertEquals(before + 1, ReportManager.countPending());
        assertTrue(ReportManager.listPending().stream()
                .anyMatch(r -> r.targetName().equals("Eva") && r.reason().equals("insultos")
                        && r.reporterName().equals("Luis")));
        assertTrue(Files.exists(Path.of("config", "adminpanel", "reports.nbt")));
    }

    @Test
    void badReportAnswersWithErrorAndStoresNothing() {
        // An unknown target, a missing reason and a console sender are each refused by the command
        // parser, and no report is stored.
        int before = ReportManager.listPending().size() + ReportManager.listResolved().size();
        String unknown = host.run("Luis /report Nadie x");
        assertTrue(unknown.contains("[to Luis] No player was found"), unknown);
        String missing = host.run("Luis /report Eva");
        assertTrue(missing.contains("[to Luis] Unknown or incomplete command"), missing);
        String console = host.run("console /report Eva x");
        assertTrue(console.contains("A player is required"), console);
        for (String out : new String[] {unknown, missing, console}) {
            assertFalse(out.contains("[Reporte]"), out);
        }
        assertEquals(before, ReportManager.listPending().size() + ReportManager.listResolved().size());
    }

    @Test
    void screenResolvesWithNoteAndDashboardCounts() {
        host.run("Luis /report Eva spam en el chat");
        host.run("Ana /panel");
        host.run("Ana click 10");
        String dashboard = host.run("Ana menu");
        // The dashboard line ends with a newline, so the whole pending count has to match.
        assertTrue(dashboard.contains("\"Reportes pendientes\" | " + ReportManager.countPending() + "\n"), dashboard);

        host.run("Ana /panel");
        String main = host.run("Ana menu");
        host.run("Ana click " + TestHost.slotWith(main, "\"Reportes\""));
        String pending = host.run("Ana menu");
        int pendingBefore = ReportManager.countPending();
        assertTrue(pending.contains("Pendientes (" + pendingBefore + ")"), pending);

        // Clicking a pending report asks for a note; the next chat line resolves it.
        String prompt = host.run("Ana click " + TestHost.slotWith(pending, "Motivo: spam en el chat"));
        assertTrue(prompt.contains("Escribe una nota para resolverlo"), prompt);
        String done = host.run("Ana say avisado por privado");
        assertTrue(done.contains("marcado como resuelto"), done);
        assertEquals(pendingBefore - 1, ReportManager.countPending());

        // Slot 5 switches to the resolved list, where resolver and note are shown.
        host.run("Ana click 5");
        String resolved = host.run("Ana menu");
        String line = resolved.lines().filter(l -> l.contains("Motivo: spam en el chat")).findFirst().orElse("");
        assertTrue(line.contains("Resuelto por: Ana") && line.contains("Nota: avisado por privado"), resolved);
    }

    @Test
    void pendingAndResolvedRules() {
        UUID a = UUID.randomUUID();
        UUID b = UUID.randomUUID();
        ReportManager.ReportEntry first = ReportManager.createReport(a, "Uno", b, "Dos", "motivo uno");
        ReportManager.ReportEntry second = ReportManager.createReport(a, "Uno", b, "Dos", "motivo dos");
        // Ids are consecutive; an open report shows "-" as resolution time and an empty note.
        assertEquals(first.id() + 1, second.id());
        assertEquals("-", first.resolvedAtDisplay());
        assertEquals("", first.resolutionNote());

        // An empty note stays empty, and the report moves from the pending list to the resolved
        // list.
        ReportManager.ReportEntry done = ReportManager.resolve(first.id(), "Ana", "");
        assertEquals(ReportManager.Status.RESOLVED, done.status());
        assertEquals("Ana", done.resolvedBy());
        assertEquals("", done.resolutionNote());
        assertFalse(ReportManager.listPending().stream().anyMatch(r -> r.id() == first.id()));
        assertTrue(ReportManager.listPending().stream().anyMatch(r -> r.id() == second.id()));
        assertTrue(ReportManager.listResolved().stream().anyMatch(r -> r.id() == first.id()));

        // Resolver otra vez no cambia nada; un id desconocido no existe.
        assertEquals("Ana", ReportManager.resolve(first.id(), "Otro", "nota").resolvedBy());
        assertNull(ReportManager.resolve(99_999, "Ana", ""));
        assertEquals(ReportManager.listPending().size(), ReportManager.countPending());
    }
}
