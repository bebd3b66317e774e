/*
 * Drives one shared stub server through text commands to check formatted chat, ranks, the TAB
 * header, footer and names, rank nametags and the scoreboard side panel. The host is built once
 * for the whole class, with Ana as op and Luis online, so every test sees the same server. After
 * each test, reset switches every feature off, deletes the two rank files and reloads them, which
 * brings ranks and assignments back to their first values. Most tests open the chat screen through
 * chatScreen, click fixed slot numbers and answer prompts with "say", then read the text output or
 * a player's "hud" report.
 */
package com.galdarel.modules.chatformat;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import com.galdarel.TestHost;
import com.galdarel.modules.scoreboard.ScoreboardManager;

import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import stubhost.Host;

/** Issue 5: formatted chat, ranks (/rango and the rank editor), TAB list, nametags and the scoreboard. */
class ChatFormatTest {
    /**
     * Shared by every test; state left behind by one test is cleared only by reset.
     */
    private static Host host;

    @BeforeAll
    static void start() {
        host = TestHost.fresh();
        host.run("op Ana");
        host.run("join Ana 127.0.0.2");
        host.run("join Luis 127.0.0.3");
    }

    /** Everything off again (with the packets the toggles send), ranks and assignments back to the first values. */
    @AfterEach
    void reset() throws IOException {
        // Each toggle flips its feature, so it is called only when the feature is on; calling it
        // unconditionally would switch an off feature back on and send its packets.
        MinecraftServer server = host.server();
        if (ChatFormatManager.isChatEnabled()) ChatFormatManager.toggleChat();
        if (ChatFormatManager.isTabEnabled()) ChatFormatManager.toggleTab(server);
        if (ChatFormatManager.isNametagEnabled()) ChatFormatManager.toggleNametag(server);
        if (ChatFormatManager.isTabSortEnabled()) ChatFormatManager.toggleTabSort(server);
        if (ScoreboardManager.isEnabled()) ScoreboardManager.toggle(server);
        // Deleting the files before the reloads makes both managers start again from their first
        // values instead of what a test saved.
        Files.deleteIfExists(Path.of("config/adminpanel/chatformat.properties"));
        Files.deleteIfExists(Path.of("config/adminpanel/ranks_players.properties"));
        ChatFormatManager.reload();
        RankAssignments.reload();
        // Bob and Zoe join in some tests; removing them keeps the online count at 2, which
        // tabPlaceholdersAreFilledPerPlayer checks as "2/20".
        for (String name : new String[] {"Bob", "Zoe"}) host.run("leave " + name);
    }

    /**
     * Slot 21 of the main panel leads to the chat screen; the tests then rely on its fixed slots
     * (20 chat, 24 chat format prompt, 29 TAB, 31 and 33 header and footer prompts, 22 rank
     * editor, 38 nametags, 40 TAB order, 42 scoreboard).
     */
    private static String chatScreen() {
        host.run("Ana /panel");
        host.run("Ana click 21");
        return host.run("Ana menu");
    }

    /**
     * Finds an online player by name so a test can read its UUID or set a field on it directly.
     */
    private static ServerPlayer player(String name) {
        return host.server().m_6846_().m_11255_(name);
    }

    @Test
    void formattedChatReplacesThePlainLineAndIsEditedByPrompt() {
        chatScreen();
        assertTrue(host.run("Ana click 20").contains("Formato de chat activado."));
        // With the default format each receiver and the console get "Luis » hola", and the plain
        // "<Luis> hola" line is not sent at all.
        String out = host.run("Luis say hola");
        assertTrue(out.contains("[to Ana] Luis » hola"), out);
        assertTrue(out.contains("[to Luis] Luis » hola"), out);
        assertTrue(out.contains("[console] Luis » hola"), out);
        assertFalse(out.contains("<Luis>"), out);

        host.run("Ana click 24");
        // After slot 24, the next chat line is taken as the new format instead of being sent; the
        // following message then uses it, and "{name}" typed inside the message body stays
        // literal.
        assertTrue(host.run("Ana say {prefix}{name}: {message}").contains("Actualizado: formato de chat."));
        assertTrue(host.run("Ana say hey {name}").contains("[to Luis] [Owner] Ana: hey {name}"));

        host.run("Ana click 20");
        out = host.run("Luis say hola");
        assertTrue(out.contains("[to Ana] <Luis> hola"), out);
        assertFalse(out.contains("Luis: hola"), out);
    }

    @Test
    void tabHeaderAndFooterOnJoinEveryTenSecondsAndEditedByPrompt() {
        chatScreen();
        assertTrue(host.run("Ana click 29").contains("Tablist activado."));
        // 200 ticks is the ten-second refresh at 20 ticks per second.
        host.run("tick 200");
        String hud = host.run("Luis hud");
        assertTrue(hud.contains("[hud Luis] tab header:  SERVIDOR  / Conectados: 2/20"), hud);
        assertTrue(hud.contains("[hud Luis] tab footer: TPS: 20.0 | Ping: 0ms"), hud);

        // A new player gets the header as soon as he joins ("3/20"), while Luis keeps the old
        // "2/20" until the next 200-tick refresh.
        host.run("join Zoe");
        assertTrue(host.run("Zoe hud").contains("tab header:  SERVIDOR  / Conectados: 3/20"));
        assertTrue(host.run("Luis hud").contains("Conectados: 2/20"));
        host.run("tick 200");
        assertTrue(host.run("Luis hud").contains("Conectados: 3/20"));

        host.run("Ana click 31");
        // The Java "\\n" is a typed backslash and n, which ends up as a line break shown as " / "
        // in the hud; {max} gives 20 and {pingcolor} adds no visible text.
        host.run("Ana say {player} {rank}\\n{pingcolor}{ping}ms de {max}");
        host.run("Ana click 33");
        host.run("Ana say {online} online");
        hud = host.run("Ana hud");
        assertTrue(hud.contains("[hud Ana] tab header: Ana [Owner] / 0ms de 20"), hud);
        assertTrue(hud.contains("[hud Ana] tab footer: 3 online"), hud);

        // Turning the TAB off clears both header and footer at once, and the periodic refresh does
        // not put them back.
        assertTrue(host.run("Ana click 29").contains("Tablist desactivado."));
        hud = host.run("Luis hud");
        assertTrue(hud.contains("tab header: (none)") && hud.contains("tab footer: (none)"), hud);
        host.run("tick 200");
        assertTrue(host.run("Luis hud").contains("tab header: (none)"));
    }

    @Test
    void tabNamesByRankAndTabSortToggle() {
        host.run("join Bob");
        host.run("Ana /rango Luis 2");
        String menu = chatScreen();
        assertTrue(menu.contains("22 minecraft:name_tag \"Editar rangos\""), menu);
        assertTrue(menu.contains("40 minecraft:gray_dye \"Orden del tab: alfabetico\""), menu);
        host.run("Ana click 29");
        // Alphabetical order ignores rank: Ana, Bob, then Luis even though Luis is Admin.
        assertTrue(host.run("Luis hud").contains("tab: [Owner] Ana, Bob, [Admin] Luis"));

        // By rank, Owner and Admin come first and the unranked players follow alphabetically.
        assertTrue(host.run("Ana click 40").contains("Orden del tab por rango."));
        assertTrue(host.run("Ana menu").contains("40 minecraft:comparator \"Orden del tab: POR RANGO\""));
        assertTrue(host.run("Bob hud").contains("tab: [Owner] Ana, [Admin] Luis, Bob"));
        host.run("join Zoe");
        assertTrue(host.run("Zoe hud").contains("tab: [Owner] Ana, [Admin] Luis, Bob, Zoe"));
        // With nametags off, a rank change reorders the TAB at once.
        host.run("Ana /rango Zoe 2");
        assertTrue(host.run("Bob hud").contains("tab: [Owner] Ana, [Admin] Luis, [Admin] Zoe, Bob"));

        assertTrue(host.run("Ana click 40").contains("Orden del tab alfabetico."));
        assertTrue(host.run("Bob hud").contains("tab: [Owner] Ana, Bob, [Admin] Luis, [Admin] Zoe"));
    }

    @Test
    void rankAboveTheHeadThroughTeams() {
        host.run("Ana /rango Luis 2");
        chatScreen();
        // Nametags work through teams: with the TAB format off, the listed names still carry the
        // rank prefix from the team.
        assertTrue(host.run("Ana click 38").contains("Rango sobre la cabeza activado."));
        // TAB format off: the names the client shows are the team prefix + name.
        assertTrue(host.run("Luis hud").contains("tab: [Owner] Ana, [Admin] Luis"));
        host.run("join Zoe");
        assertTrue(host.run("Zoe hud").contains("tab: [Owner] Ana, [Admin] Luis, Zoe"));
        // A rank change updates Luis's team prefix at once, so Zoe sees "[Mod] Luis" without a
        // refresh.
        host.run("Ana /rango Luis 3");
        assertTrue(host.run("Zoe hud").contains("[Mod] Luis"));

        assertTrue(host.run("Ana click 38").contains("Rango sobre la cabeza desactivado."));
        // Turning nametags off removes every prefix.
        assertTrue(host.run("Zoe hud").contains("tab: Ana, Luis, Zoe"));
    }

    @Test
    void rankEditorAddMoveEditRemoveResetShowAtOnce() {
        host.run("Ana /rango Luis 4");
        chatScreen();
        host.run("Ana click 29");
        host.run("Ana click 22");
        // Slot 7 of the editor adds a rank through three prompts in order: permission, prefix,
        // name colour; the new rank is appended as #5 in slot 23.
        host.run("Ana click 7");
        host.run("Ana say adminpanel.rank.builder");
        host.run("Ana say &2[Builder]");
        assertTrue(host.run("Ana say &a").contains("Rango 'adminpanel.rank.builder' agregado."));
        assertTrue(host.run("Ana menu").contains("23 minecraft:player_head \"#5 adminpanel.rank.builder\""));
        // Luis is assigned position 4, which is still VIP, so adding a fifth rank changes nothing
        // for him.
        assertTrue(host.run("Luis hud").contains("[VIP] Luis"));

        // Slot 32 moves the new rank up to index 3; since assignments point at positions, Luis's
        // rank 4 now gives "[Builder]Luis", the prefix having no trailing space.
        host.run("Ana click 32");
        assertEquals("adminpanel.rank.builder", ChatFormatManager.getRanks().get(3).permission());
        assertTrue(host.run("Luis hud").contains("tab: [Owner] Ana, [Builder]Luis"));

        // Slot 22 holds rank #4 in the editor: a left click edits its prefix and a right click ("
        // 1") its name colour.
        host.run("Ana click 22");
        host.run("Ana say &2[Obra]");
        assertTrue(host.run("Luis hud").contains("[Obra]Luis"));
        host.run("Ana click 22 1");
        host.run("Ana say &b");
        assertEquals("&b", ChatFormatManager.getRanks().get(3).nameColor());

        // After slot 40 only four ranks remain and position 4 maps back to VIP.
        host.run("Ana click 40");
        assertEquals(4, ChatFormatManager.getRanks().size());
        assertTrue(host.run("Luis hud").contains("[VIP] Luis"));

        host.run("Ana /rango Luis 0");
        // With no assignment Luis has the default rank, whose prefix slot 16 edits; slot 19 edits
        // the Owner rank that Ana gets.
        host.run("Ana click 16");
        host.run("Ana say &8[Nuevo]");
        assertTrue(host.run("Luis hud").contains("[Nuevo]Luis"));

        host.run("Ana click 19");
        host.run("Ana say &5[Jefa]");
        assertTrue(host.run("Luis hud").contains("tab: [Jefa]Ana, [Nuevo]Luis"));
        // Slot 8 restores the built-in ranks, so Luis goes back to showing no prefix.
        assertTrue(host.run("Ana click 8").contains("Rangos restaurados."));
        String hud = host.run("Luis hud");
        assertTrue(hud.contains("tab: [Owner] Ana, Luis"), hud);
    }

    @Test
    void rangoAssignsWhateverThePermissionsAndRefusesBadInput() {
        chatScreen();
        host.run("Ana click 20");
        // /rango sets a position whatever the player's permissions are; rank 2 is Admin and rank 3
        // is Mod, even for an op.
        assertTrue(host.run("Ana /rango Luis 2").contains("[to Ana] [AdminPanel] Luis tiene ahora el rango 2."));
        assertTrue(host.run("Luis say hola").contains("[to Ana] [Admin] Luis » hola"));
        assertTrue(host.run("Ana /rango Ana 3").contains("Ana tiene ahora el rango 3."));
        assertTrue(host.run("Ana say hola").contains("[to Luis] [Mod] Ana » hola"));

        // The argument is bounded to 0..7 by the command parser, an unknown name is refused, and a
        // non-op player does not get the command at all; none of these change the stored
        // assignment.
        assertTrue(host.run("Ana /rango Luis 9").contains("Integer must not be more than 7, found 9"));
        assertTrue(host.run("Ana /rango Pepe 1").contains("No player was found"));
        assertTrue(host.run("Luis /rango Luis 1").contains("Unknown or incomplete command"));
        assertEquals(2, RankAssignments.get(player("Luis").m_20148_()));

        // The console may also run it, and 0 removes the assignment so chat shows no prefix again.
        assertTrue(host.run("console /rango Luis 0").contains("[console] [AdminPanel] Rango asignado de Luis quitado"));
        assertEquals(0, RankAssignments.get(player("Luis").m_20148_()));
        assertTrue(host.run("Luis say hola").contains("[to Ana] Luis » hola"));
    }

    @Test
    void scoreboardSidePanelFromTheSameScreen() {
        host.run("Ana /rango Luis 2");
        chatScreen();
        assertTrue(host.run("Ana click 42").contains("Scoreboard activado."));
        // 40 ticks are enough for the side panel to be drawn with rank, name and ping.
        host.run("tick 40");
        String hud = host.run("Luis hud");
        assertTrue(hud.contains("Rango: [Admin]") && hud.contains("Jugador: Luis") && hud.contains("Ping: 0ms"), hud);
        assertTrue(host.run("Ana click 42").contains("Scoreboard desactivado."));
        assertTrue(host.run("Luis hud").contains("sidebar: (none)"));
    }

    @Test
    void getRankTakesTheAssignmentThenThePermissionThenTheDefault() {
        ServerPlayer ana = player("Ana");
        ServerPlayer luis = player("Luis");
        // With no assignment the rank comes from permissions: Ana, as op, gets Owner, while Luis
        // gets the very default rank object.
        assertEquals("adminpanel.rank.owner", ChatFormatManager.getRank(ana).permission());
        assertSame(ChatFormatManager.getDefaultRank(), ChatFormatManager.getRank(luis));

        RankAssignments.set(ana.m_20148_(), 4);
        RankAssignments.set(luis.m_20148_(), 2);
        assertEquals("adminpanel.rank.vip", ChatFormatManager.getRank(ana).permission());
        assertEquals("adminpanel.rank.admin", ChatFormatManager.getRank(luis).permission());

        // An assignment above the rank count falls back to the permissions.
        ChatFormatManager.removeRank(3);
        assertEquals("adminpanel.rank.owner", ChatFormatManager.getRank(ana).permission());
        assertTrue(ChatFormatManager.moveRankDown(0));
        assertEquals("adminpanel.rank.owner", ChatFormatManager.getRank(luis).permission());
    }

    @Test
    void atMostSevenRanksAndNoBlankPermission() {
        // A blank permission is refused; the four built-in ranks plus r5..r7 reach the cap of 7,
        // so r8 is refused.
        assertFalse(ChatFormatManager.addRank(" ", "&7[X] ", "&7"));
        for (int i = 5; i <= 7; i++) {
            assertTrue(ChatFormatManager.addRank("adminpanel.rank.r" + i, "", "&7"));
        }
        assertFalse(ChatFormatManager.addRank("adminpanel.rank.r8", "", "&7"));
        assertEquals(7, ChatFormatManager.getRanks().size());
        // Moves past either end and removing index 7 of a seven-entry list all return false.
        assertFalse(ChatFormatManager.moveRankUp(0));
        assertFalse(ChatFormatManager.moveRankDown(6));
        assertFalse(ChatFormatManager.removeRank(7));

        // Saved whole and read back the same.
        ChatFormatManager.reload();
        assertEquals(7, ChatFormatManager.getRanks().size());
        assertEquals("&4[Owner] ", ChatFormatManager.getRanks().get(0).prefix());
    }

    @Test
    void tabPlaceholdersAreFilledPerPlayer() {
        // The header holds a typed "\\n" and the footer a real line break; both show as " / ", and
        // the "&e" colour code leaves no visible text.
        ChatFormatManager.setTabHeader("&e{player}|{rank}|{online}/{max}|{tps}|{pingcolor}{ping}\\nx");
        ChatFormatManager.setTabFooter("a\nb");
        host.run("Ana /rango Luis 3");
        // Sets this field on Luis to 250 before enabling TAB; his header then shows 250 where
        // {pingcolor}{ping} stand.
        player("Luis").f_8943_ = 250;
        chatScreen();
        host.run("Ana click 29");
        assertTrue(host.run("Luis hud").contains("tab header: Luis|[Mod]|2/20|20.0|250 / x"));
        String hud = host.run("Ana hud");
        assertTrue(hud.contains("tab header: Ana|[Owner]|2/20|20.0|0 / x"), hud);
        assertTrue(hud.contains("tab footer: a / b"), hud);
        // Set back to 0 because other tests expect "0ms".
        player("Luis").f_8943_ = 0;
    }
}
