/*
 * Tests backups against real directories under config/adminpanel, relative to the working
 * directory. A world backup started from the screen runs while the test keeps ticking; after it,
 * the panel-data copy, the list shown on the screen and deletion are checked. The second test
 * builds fake backup folders to check ordering and size text, then deletes every folder it made.
 * That cleanup keeps the first test's count of one backup valid in either order.
 */
package com.galdarel.modules.backup;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.galdarel.TestHost;

import stubhost.Host;

/** Issue 7: world and panel-data backups from the backup screen, the list and deleting. */
class BackupTest {
    private static final Path BACKUPS = Path.of("config/adminpanel/backups");
    private static Host host;

    @BeforeAll
    static void start() {
        host = TestHost.fresh();
        host.run("op Ana");
        host.run("join Ana 127.0.0.2");
    }

    private static String openBackups() {
        host.run("Ana /panel");
        host.run("Ana click 23");
        return host.run("Ana menu");
    }

    @Test
    void worldBackupPanelBackupListAndDelete() throws Exception {
        openBackups();
        StringBuilder out = new StringBuilder(host.run("Ana click 4"));
        assertTrue(out.toString().contains("Backup iniciado."));
        // The backup runs in the background, so the test waits up to 100 rounds of 50 ms, about 5
        // seconds, ticking each round so completion output appears.
        for (int i = 0; i < 100 && BackupManager.isBackupInProgress(); i++) {
            Thread.sleep(50);
            out.append(host.run("tick"));
        }
        assertFalse(BackupManager.isBackupInProgress());
        assertTrue(out.toString().contains("Backup del mundo terminado"), out.toString());

        List<BackupManager.BackupEntry> list = BackupManager.listBackups();
        assertEquals(1, list.size());
        Path world = BACKUPS.resolve(list.get(0).name());
        assertTrue(Files.exists(world.resolve("level.dat")));
        assertTrue(Files.isDirectory(world.resolve("region")));
        assertTrue(Files.isDirectory(world.resolve("playerdata")));

        assertTrue(host.run("Ana click 6").contains("Datos del panel copiados"));
        try (var data = Files.list(Path.of("config/adminpanel/backups-data"))) {
            Path copy = data.findFirst().orElseThrow();
            assertTrue(Files.exists(copy.resolve("config.properties")));
            // The panel-data copy must not include the backups folder itself.
            assertFalse(Files.exists(copy.resolve("backups")));
        }

        String menu = openBackups();
        assertTrue(menu.contains("9 minecraft:bundle \"" + list.get(0).name() + "\" | Fecha: "), menu);
        assertTrue(menu.contains("Tamaño: " + list.get(0).sizeDisplay()));

        assertTrue(host.run("Ana click 9").contains("Backup eliminado: " + list.get(0).name()));
        assertFalse(Files.exists(world));
        assertTrue(host.run("Ana menu").contains("Sin backups todavia"));
    }

    @Test
    void listIsNewestFirstWithSizes() throws Exception {
        // The names are timestamps ordered from year down to second, so string order equals time
        // order; newest-first must put 1993 ahead of the late-1992 entry.
        for (String name : new String[] {"1991-05-01_10-00-00", "1993-01-01_00-00-00", "1992-12-31_23-59-59"}) {
            Files.createDirectories(BACKUPS.resolve(name));
        }
        Files.write(BACKUPS.resolve("1993-01-01_00-00-00/level.dat"), new byte[1536]);

        List<BackupManager.BackupEntry> list = BackupManager.listBackups().stream()
                .filter(e -> e.name().startsWith("199")).toList();
        assertEquals(List.of("1993-01-01_00-00-00", "1992-12-31_23-59-59", "1991-05-01_10-00-00"),
                list.stream().map(BackupManager.BackupEntry::name).toList());
        // 1536 bytes / 1024 = 1.5 KB, and the empty folder shows 0 B.
        assertEquals("1.5 KB", list.get(0).sizeDisplay());
        assertEquals("0 B", list.get(1).sizeDisplay());

        for (BackupManager.BackupEntry entry : list) assertTrue(BackupManager.deleteBackup(entry.name()));
        // Deleting a name that no longer exists returns false.
        assertFalse(BackupManager.deleteBackup("1991-05-01_10-00-00"));
    }
}
