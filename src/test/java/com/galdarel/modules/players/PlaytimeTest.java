/*
 * Checks playtime: PlaytimeManager keeps a session time and a total that adds stored sessions to
 * the current one, the player list shows both, totals are written to playtime.nbt, and the
 * scoreboard fills {playtime}. The times here stay below a minute, so displays are expected as a
 * plain "Ns".
 */
package com.galdarel.modules.players;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.galdarel.TestHost;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtIo;
import net.minecraft.nbt.Tag;
import stubhost.Host;

/** Issue 7: session and total playtime in the player list and the scoreboard; totals persist. */
class PlaytimeTest {
    private static Host host;

    @BeforeAll
    static void start() {
        host = TestHost.fresh();
        host.run("op Ana");
        host.run("join Ana 127.0.0.2");
    }

    /**
     * Takes the seconds from an "Ns" display and fails the test on any other form.
     */
    private static long seconds(String display) {
        Matcher m = Pattern.compile("^(\\d+)s$").matcher(display);
        assertTrue(m.find(), display);
        return Long.parseLong(m.group(1));
    }

    /** The total is the stored sessions plus the current one, and is written to playtime.nbt. */
    @Test
    void totalSumsTheSessionsAndIsSaved() throws Exception {
        // Two sessions of at least 1.1 s each: the current session shows at least 1s, and the
        // total at least one second more from the first session.
        UUID luis = Host.offlineUuid("Luis");
        host.run("join Luis 127.0.0.3");
        Thread.sleep(1100);
        host.run("leave Luis");
        host.run("join Luis 127.0.0.3");
        Thread.sleep(1100);

        long session = seconds(PlaytimeManager.sessionDisplay(luis));
        assertTrue(session >= 1);
        assertTrue(seconds(PlaytimeManager.totalDisplay(luis)) >= session + 1);

        host.run("Ana /panel");
        host.run("Ana click 11");
        String list = host.run("Ana menu");
        // The row for Luis in the player list must show a total at least one second above the
        // session.
        Matcher row = Pattern.compile("\"Luis\" .*\\| Sesion: (\\d+)s \\| Total jugado: (\\d+)s").matcher(list);
        assertTrue(row.find(), list);
        assertTrue(Long.parseLong(row.group(2)) >= Long.parseLong(row.group(1)) + 1);

        CompoundTag saved = NbtIo.m_128953_(Path.of("config/adminpanel/playtime.nbt").toFile());
        long stored = 0;
        for (Tag t : saved.m_128437_("players", 10)) {
            CompoundTag entry = (CompoundTag) t;
            // Entries are matched by UUID string; the first session lasted at least 1100 ms, so
            // the stored total must reach that.
            if (entry.m_128461_("uuid").equals(luis.toString())) stored = entry.m_128454_("total_ms");
        }
        assertTrue(stored >= 1100, "stored " + stored);
    }

    @Test
    void scoreboardShowsThePlaytime() throws IOException {
        // Replaces the scoreboard file with an enabled panel of one line; the console reload loads
        // it and 40 ticks let it be drawn.
        Files.writeString(Path.of("config/adminpanel/scoreboard.properties"),
                "scoreboard.enabled=true\nscoreboard.line.1=Jugado: {playtime}\n", StandardCharsets.UTF_8);
        host.run("console /panel reload");
        host.run("tick 40");
        String hud = host.run("Ana hud");
        assertTrue(hud.matches("(?s).*Jugado: \\d+s.*"), hud);
    }
}
