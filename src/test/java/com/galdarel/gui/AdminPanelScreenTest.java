/*
 * Drives the Admin Panel client screen through text commands sent to a shared host, then checks
 * the widgets it lists and the commands it sends. Widget positions come from parsing the "client
 * widgets" dump with a pattern, and every click lands at the centre of a parsed box, so tests name
 * widgets by type and label rather than by coordinates. One host serves every test, so state
 * carries over between them. The per-test setup closes any open screen and reopens the panel with
 * Alt+C, so each test starts from the same point.
 */
package com.galdarel.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.galdarel.TestHost;
import com.galdarel.gui.widget.ColorSwatchPicker;

import net.minecraft.class_310;
import stubhost.Host;

/** Issue 8: the Admin Panel screen, driven through the host's client console lines. */
class AdminPanelScreenTest {
    /**
     * Captures type, x, y, width, height and quoted label from each dump entry; a label that
     * contains a double quote would not match.
     */
    private static final Pattern WIDGET =
            Pattern.compile("widget (\\w+) x=(\\d+) y=(\\d+) w=(\\d+) h=(\\d+) \"([^\"]*)\"");

    /**
     * Started once for the class and shared by all tests.
     */
    private static Host host;

    @BeforeAll
    static void start() {
        host = TestHost.fresh();
    }

    /** Each test starts on a freshly opened panel. */
    @BeforeEach
    void openPanel() {
        // Any open screen is closed through its Close button first, because Alt+C opens the panel
        // only when no screen is open, as the first test checks.
        if (!host.run("client widgets").contains("no screen open")) {
            click("Close");
        }
        assertTrue(host.run("client key alt+c").contains("screen opened: Admin Panel"));
    }

    /** Box of the n-th widget with that type and label: x, y, w, h. */
    private static int[] box(String type, String label, int nth) {
        Matcher m = WIDGET.matcher(host.run("client widgets"));
        while (m.find()) {
            // Type and label are compared before nth is counted down, so nth counts only matching
            // widgets: 0 returns the first match and 1 skips one.
            if (m.group(1).equals(type) && m.group(6).equals(label) && nth-- == 0) {
                return new int[] {Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)),
                        Integer.parseInt(m.group(4)), Integer.parseInt(m.group(5))};
            }
        }
        // Reached when the dump has fewer than nth+1 matches, which fails the calling test.
        throw new AssertionError("no widget " + type + " \"" + label + "\"");
    }

    private static String clickAt(int[] b) {
        // Clicks the centre of the box using integer division; a box at x=10, y=20, w=100, h=20 is
        // clicked at 60, 30.
        return host.run("client click " + (b[0] + b[2] / 2) + " " + (b[1] + b[3] / 2));
    }

    private static String click(String label) {
        return clickAt(box("PanelButton", label, 0));
    }

    private static void fill(String fieldLabel, String text) {
        clickAt(box("PanelTextField", fieldLabel, 0));
        host.run("client type " + text);
    }

    /** Clicks a colour's swatch in the n-th colour picker (swatches are squares centred in the box). */
    private static void pickColor(int picker, String color) {
        int[] b = box("ColorSwatchPicker", "Color", picker);
        // The swatch side is the box height or an equal share of the width, whichever is smaller.
        // With 10 colours, a 200 by 24 box gives side 20 and startX at x, while a 300 by 24 box
        // gives side 24 and startX at x+30.
        int size = Math.min(b[3], b[2] / ColorSwatchPicker.COLORS.length);
        int startX = b[0] + (b[2] - size * ColorSwatchPicker.COLORS.length) / 2;
        // The colour must be one of COLORS; otherwise indexOf gives -1 and the click falls left of
        // the first swatch.
        int index = Arrays.asList(ColorSwatchPicker.COLORS).indexOf(color);
        host.run("client click " + (startX + index * size + size / 2) + " " + (b[1] + b[3] / 2));
    }

    @Test
    void altCOpensThePanelOnlyWhenNoScreenIsOpen() {
        // The panel is already open from setup, so a second Alt+C must not open another screen.
        assertFalse(host.run("client key alt+c").contains("screen opened"));
        assertTrue(click("Close").contains("screen closed"));
        // A plain C without Alt must leave the screen closed.
        assertFalse(host.run("client key c").contains("screen opened"));
        assertTrue(host.run("client widgets").contains("no screen open"));
        assertTrue(host.run("client key alt+c").contains("screen opened: Admin Panel"));
    }

    @Test
    void tellrawSendsTheStyledMessage() {
        fill("Message", "Hola a todos");
        pickColor(0, "gold");
        clickAt(box("ToggleChip", "Bold", 0));
        String out = click("Send Tellraw");
        // Expects one command line whose JSON component carries the typed text, the picked colour
        // and the bold flag.
        assertEquals("[client sends] /tellraw @a {\"text\":\"Hola a todos\",\"color\":\"gold\",\"bold\":true}\n", out);
        assertTrue(host.run("client widgets").contains("Sent /tellraw"));
    }

    @Test
    void titleNeedsATitleThenSendsThreeCommands() {
        click("Title");
        // With an empty title nothing is sent and a validation message is shown instead.
        assertFalse(click("Send Title").contains("[client sends]"));
        assertTrue(host.run("client widgets").contains("Title text is required"));
        fill("Title", "Bienvenidos");
        fill("Subtitle", "al servidor");
        // With a title filled in, the times command goes first, then title and subtitle, both
        // white because no colour was picked on this tab.
        assertEquals(List.of(
                "[client sends] /title @a times 10 70 20",
                "[client sends] /title @a title {\"text\":\"Bienvenidos\",\"color\":\"white\"}",
                "[client sends] /title @a subtitle {\"text\":\"al servidor\",\"color\":\"white\"}"),
                click("Send Title").lines().toList());
        assertTrue(host.run("client widgets").contains("Sent /title (3 commands)"));
    }

    @Test
    void longTextShowsItsEndAndAResizeDrawsEachLabelOnce() {
        fill("Message", "x".repeat(70) + " keeps the end in view");
        // The text is longer than the field; a dump entry ending with the tail shows the field
        // scrolled to keep its end in view.
        assertTrue(host.run("client widgets").contains(" keeps the end in view\n"));
        class_310 client = class_310.method_1551();
        // Calls the open screen with width 800 and height 480, the resize named by the test, after
        // which the label must still appear only once.
        client.field_1755.method_25423(client, 800, 480);
        String frame = host.run("client widgets");
        // Splitting on MESSAGE and subtracting one counts its occurrences; a frame with two copies
        // splits into three parts and fails.
        assertEquals(1, frame.split("MESSAGE").length - 1, frame);
    }

    @Test
    void opAndDeopNeedAUsername() {
        click("Op / Deop");
        // Without a username neither command is sent, and a hint appears in the widgets.
        assertFalse(click("Op Player").contains("[client sends]"));
        assertTrue(host.run("client widgets").contains("Enter a username first"));
        fill("Username", "Luis");
        assertEquals("[client sends] /op Luis\n", click("Op Player"));
        assertEquals("[client sends] /deop Luis\n", click("Deop Player"));
    }

    @Test
    void sidebarTabsSwitchTheContentAndCloseCloses() {
        click("Title");
        String title = host.run("client widgets");
        // After switching to the Title tab the Tellraw button must be gone, so a tab replaces the
        // content instead of adding to it.
        assertTrue(title.contains("\"Send Title\"") && !title.contains("\"Send Tellraw\""));
        click("Op / Deop");
        assertTrue(host.run("client widgets").contains("\"Op Player\""));
        click("Tellraw");
        assertTrue(host.run("client widgets").contains("\"Send Tellraw\""));
        assertTrue(click("Close").contains("screen closed"));
        assertTrue(host.run("client widgets").contains("no screen open"));
    }
}
