/*
 * Builds and draws a centered admin panel with a sidebar of three tab buttons and a content area
 * whose widgets belong to the selected tab. Init computes the panel bounds, adds the tab and Close
 * buttons, then builds the current tab; switching tabs removes only the widgets and labels
 * recorded for the content area and rebuilds them. Each tab's send button reads its widgets at
 * click time, turns their values into command strings through CommandBuilder, hands them to
 * CommandSender and sets a status line. Drawing runs backdrop and chrome first, then widgets, then
 * labels and status on top.
 */
package com.galdarel.gui;

import com.galdarel.gui.widget.ColorSwatchPicker;
import com.galdarel.gui.widget.PanelButton;
import com.galdarel.gui.widget.PanelTextField;
import com.galdarel.gui.widget.Theme;
import com.galdarel.gui.widget.ToggleChip;
import com.galdarel.util.CommandBuilder;
import com.galdarel.util.CommandSender;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_364;
import net.minecraft.class_437;

/**
 * The main Admin Panel.
 * Presented as a modern two-pane screen with a left sidebar for tabs
 * and a right-side content area. Each tab focuses on one admin action.
 */
public class AdminPanelScreen extends class_437 {

    /**
     * Order here is mirrored by tabButtons: refreshTabStyles pairs index 0, 1 and 2 with TELLRAW,
     * TITLE and OP.
     */
    private enum Tab { TELLRAW, TITLE, OP }

    private Tab currentTab = Tab.TELLRAW;

    // Layout metrics
    private static final int SIDEBAR_WIDTH = 108;
    private static final int HEADER_HEIGHT = 54;
    private static final int PADDING = 16;
    private static final int FIELD_HEIGHT = 20;
    private static final int SECTION_GAP = 10;

    /**
     * Set in method_25426 and read by every builder and by method_25394, so they must be computed
     * before any content is built.
     */
    private int panelX, panelY, panelWidth, panelHeight;

    // Widget references, rebuilt when tab changes
    private final List<class_364> dynamicWidgets = new ArrayList<>();
    /**
     * Holds the three tab buttons in TELLRAW, TITLE, OP order; the Close button is added to the
     * screen but not kept here.
     */
    private final List<PanelButton> tabButtons = new ArrayList<>();

    // Tab widgets; the selected colors and style toggles persist across tab switches
    private PanelTextField tellrawTargetField;
    private PanelTextField tellrawTextField;
    private ColorSwatchPicker tellrawColorPicker;
    private ToggleChip boldChip, italicChip, underlineChip;
    /**
     * These fields outlive the widgets: each picker and chip is rebuilt with them as its starting
     * value and its callback writes back into them, so a color or style chosen on the Tellraw tab
     * survives a switch away and back, whereas the text fields are new objects on every build and
     * keep nothing from before.
     */
    private String selectedColor = "white";
    private boolean boldOn = false, italicOn = false, underlineOn = false;

    private PanelTextField titleTargetField;
    private PanelTextField titleTextField;
    private PanelTextField subtitleTextField;
    private PanelTextField fadeInField, stayField, fadeOutField;
    private ColorSwatchPicker titleColorPicker;
    private ColorSwatchPicker subtitleColorPicker;
    private String selectedTitleColor = "white";
    private String selectedSubtitleColor = "white";

    private PanelTextField opUsernameField;

    // Status line shown at bottom of panel after sending a command
    private String statusMessage = null;
    /**
     * Milliseconds from System.currentTimeMillis when the message was set; method_25394 shows the
     * message only while fewer than 3000 ms have passed since.
     */
    private long statusMessageTime = 0;

    public AdminPanelScreen() {
        super(class_2561.method_43470("Admin Panel"));
    }

    @Override
    protected void method_25426() {
        // A resize runs init again: drop the previous layout's widgets and labels first.
        clearDynamicWidgets();
        // Compute panel bounds. Size is responsive up to a max.
        panelWidth = Math.min(600, this.field_22789 - 40);
        // Example on an 854 by 480 screen: width is min(600, 814) = 600 and height min(360, 440) =
        // 360, so panelX = (854 - 600) / 2 = 127 and panelY = (480 - 360) / 2 = 60.
        panelHeight = Math.min(360, this.field_22790 - 40);
        panelX = (this.field_22789 - panelWidth) / 2;
        panelY = (this.field_22790 - panelHeight) / 2;

        // Sidebar tab buttons
        tabButtons.clear();
        // tabButtons is emptied just above so that, after a second init, indexes 0 to 2 point at
        // this layout's buttons rather than the previous ones.
        int sidebarX = panelX + 12;
        int sidebarY = panelY + HEADER_HEIGHT;
        int btnH = 26;
        int btnGap = 6;

        // Buttons stack downward from the header, each btnH + btnGap = 32 pixels below the one
        // before and SIDEBAR_WIDTH - 20 = 88 wide.
        PanelButton btnTellraw = new PanelButton(
                sidebarX, sidebarY, SIDEBAR_WIDTH - 20, btnH,
                class_2561.method_43470("Tellraw"), PanelButton.Style.TAB,
                b -> switchTab(Tab.TELLRAW)
        );
        PanelButton btnTitle = new PanelButton(
                sidebarX, sidebarY + btnH + btnGap, SIDEBAR_WIDTH - 20, btnH,
                class_2561.method_43470("Title"), PanelButton.Style.TAB,
                b -> switchTab(Tab.TITLE)
        );
        PanelButton btnOp = new PanelButton(
                sidebarX, sidebarY + (btnH + btnGap) * 2, SIDEBAR_WIDTH - 20, btnH,
                class_2561.method_43470("Op / Deop"), PanelButton.Style.TAB,
                b -> switchTab(Tab.OP)
        );
        tabButtons.add(btnTellraw);
        tabButtons.add(btnTitle);
        tabButtons.add(btnOp);

        this.method_37063(btnTellraw);
        this.method_37063(btnTitle);
        this.method_37063(btnOp);

        // Close button at sidebar bottom
        this.method_37063(new PanelButton(
                sidebarX, panelY + panelHeight - 34, SIDEBAR_WIDTH - 20, 24,
                class_2561.method_43470("Close"), PanelButton.Style.GHOST,
                b -> this.method_25419()
        ));

        // Styling needs tabButtons filled and the content builders need the panel bounds, so both
        // calls come last.
        refreshTabStyles();
        buildTabContent();
    }

    /**
     * Rebuilds only the content area; the sidebar buttons stay on the screen and just get their
     * styles reset. The status line is cleared so a message from one tab does not show on the
     * next.
     */
    private void switchTab(Tab tab) {
        this.currentTab = tab;
        // Remove dynamic widgets and rebuild the content area
        clearDynamicWidgets();
        refreshTabStyles();
        buildTabContent();
        statusMessage = null;
    }

    private void refreshTabStyles() {
        tabButtons.get(0).setStyle(
                currentTab == Tab.TELLRAW ? PanelButton.Style.TAB_ACTIVE : PanelButton.Style.TAB);
        tabButtons.get(1).setStyle(
                currentTab == Tab.TITLE ? PanelButton.Style.TAB_ACTIVE : PanelButton.Style.TAB);
        tabButtons.get(2).setStyle(
                currentTab == Tab.OP ? PanelButton.Style.TAB_ACTIVE : PanelButton.Style.TAB);
    }

    /**
     * Removes from the screen each widget that track recorded and forgets the labels; widgets
     * added directly with method_37063, such as the tab and Close buttons, are left in place.
     */
    private void clearDynamicWidgets() {
        for (class_364 e : dynamicWidgets) {
            this.method_37066(e);
        }
        dynamicWidgets.clear();
        labels.clear();
    }

    // -----------------------------------------------------------------------
    // Label records so they're drawn after widgets
    // -----------------------------------------------------------------------

    private record Label(String text, int x, int y) {}
    /**
     * Filled by the builders, cleared together with dynamicWidgets, and drawn by method_25394
     * after super.method_25394 so the text lands over the widgets.
     */
    private final List<Label> labels = new ArrayList<>();

    private void addLabel(String text, int x, int y) {
        labels.add(new Label(text, x, y));
    }

    /**
     * Every content-area widget must go through here rather than method_37063 alone, or
     * clearDynamicWidgets cannot remove it and it stays on screen after a tab switch. Returning
     * the same widget lets builders assign and register in one expression.
     */
    private <T extends class_339> T track(T widget) {
        this.method_37063(widget);
        dynamicWidgets.add(widget);
        return widget;
    }

    // -----------------------------------------------------------------------
    // Content builders per tab
    // -----------------------------------------------------------------------

    private void buildTabContent() {
        // With panelWidth 600 the content starts 124 pixels right of panelX and is 600 - 108 - 32
        // = 460 wide; y starts 4 pixels under the header.
        int contentX = panelX + SIDEBAR_WIDTH + PADDING;
        int contentW = panelWidth - SIDEBAR_WIDTH - PADDING * 2;
        int y = panelY + HEADER_HEIGHT + 4;

        switch (currentTab) {
            case TELLRAW -> buildTellrawTab(contentX, y, contentW);
            case TITLE -> buildTitleTab(contentX, y, contentW);
            case OP -> buildOpTab(contentX, y, contentW);
        }
    }

    private void showStatus(String message) {
        this.statusMessage = message;
        this.statusMessageTime = System.currentTimeMillis();
    }

    // -- Tellraw ------------------------------------------------------------

    private void buildTellrawTab(int x, int y, int w) {
        // Each section is a 12-pixel label row, then a control, then a 40-pixel step (FIELD_HEIGHT
        // + SECTION_GAP + 10) down to the next label.
        int cy = y;

        addLabel("TARGET", x, cy);
        cy += 12;
        tellrawTargetField = track(new PanelTextField(this.field_22793, x, cy, w, class_2561.method_43470("Target")));
        tellrawTargetField.setPlaceholderText("@a");
        tellrawTargetField.method_1880(64);
        tellrawTargetField.method_1852("@a");
        cy += FIELD_HEIGHT + SECTION_GAP + 10;

        addLabel("MESSAGE", x, cy);
        cy += 12;
        tellrawTextField = track(new PanelTextField(this.field_22793, x, cy, w, class_2561.method_43470("Message")));
        tellrawTextField.setPlaceholderText("Type your message...");
        tellrawTextField.method_1880(256);
        cy += FIELD_HEIGHT + SECTION_GAP + 10;

        addLabel("COLOR", x, cy);
        cy += 12;
        tellrawColorPicker = track(new ColorSwatchPicker(x, cy, w, FIELD_HEIGHT, selectedColor, c -> selectedColor = c));
        cy += FIELD_HEIGHT + SECTION_GAP + 10;

        addLabel("STYLE", x, cy);
        cy += 12;
        // Three chips share the width with two 4-pixel gaps: for w = 460, chipW = (460 - 8) / 3 =
        // 150, placed at x, x + 154 and x + 308.
        int chipW = (w - 8) / 3;
        boldChip = track(new ToggleChip(x, cy, chipW, 20, "Bold", boldOn, v -> boldOn = v));
        italicChip = track(new ToggleChip(x + chipW + 4, cy, chipW, 20, "Italic", italicOn, v -> italicOn = v));
        underlineChip = track(new ToggleChip(x + (chipW + 4) * 2, cy, chipW, 20, "Underline", underlineOn, v -> underlineOn = v));
        cy += 20 + SECTION_GAP + 10;

        // Send button
        track(new PanelButton(
                x, cy, w, 26, class_2561.method_43470("Send Tellraw"),
                PanelButton.Style.PRIMARY,
                b -> {
                    // Values are read from the current widgets at click time, so whatever the
                    // fields hold then is what gets sent.
                    String cmd = CommandBuilder.tellraw(
                            tellrawTargetField.method_1882(),
                            tellrawTextField.method_1882(),
                            tellrawColorPicker.getSelected(),
                            boldChip.isOn(), italicChip.isOn(), underlineChip.isOn()
                    );
                    CommandSender.send(cmd);
                    showStatus("Sent /tellraw");
                }
        ));
    }

    // -- Title --------------------------------------------------------------

    private void buildTitleTab(int x, int y, int w) {
        int cy = y;
        // Title and subtitle rows split the width into two halves with a 10-pixel gap: for w =
        // 460, half = 225 and the pickers start at x + 235.
        int half = (w - 10) / 2;

        addLabel("TARGET", x, cy);
        cy += 12;
        titleTargetField = track(new PanelTextField(this.field_22793, x, cy, w, class_2561.method_43470("Target")));
        titleTargetField.setPlaceholderText("@a");
        titleTargetField.method_1852("@a");
        // Sections on this tab step 44 pixels (FIELD_HEIGHT + SECTION_GAP + 12) instead of the
        // Tellraw tab's 40.
        cy += FIELD_HEIGHT + SECTION_GAP + 12;

        // Title & subtitle fields, each with a color picker beside it
        addLabel("TITLE", x, cy);
        addLabel("COLOR", x + half + 10, cy);
        cy += 12;
        titleTextField = track(new PanelTextField(this.field_22793, x, cy, half, class_2561.method_43470("Title")));
        titleTextField.setPlaceholderText("Title text (required)");
        titleColorPicker = track(new ColorSwatchPicker(x + half + 10, cy, half, FIELD_HEIGHT, selectedTitleColor, c -> selectedTitleColor = c));
        cy += FIELD_HEIGHT + SECTION_GAP + 12;

        addLabel("SUBTITLE", x, cy);
        addLabel("COLOR", x + half + 10, cy);
        cy += 12;
        subtitleTextField = track(new PanelTextField(this.field_22793, x, cy, half, class_2561.method_43470("Subtitle")));
        subtitleTextField.setPlaceholderText("Subtitle text (optional)");
        subtitleColorPicker = track(new ColorSwatchPicker(x + half + 10, cy, half, FIELD_HEIGHT, selectedSubtitleColor, c -> selectedSubtitleColor = c));
        cy += FIELD_HEIGHT + SECTION_GAP + 12;

        addLabel("FADE IN / STAY / FADE OUT (TICKS)", x, cy);
        cy += 12;
        // Three fields with two 8-pixel gaps: for w = 460, third = (460 - 16) / 3 = 148, placed at
        // x, x + 156 and x + 312.
        int third = (w - 16) / 3;
        fadeInField = track(new PanelTextField(this.field_22793, x, cy, third, class_2561.method_43470("Fade In")));
        fadeInField.setPlaceholderText("Fade in");
        fadeInField.method_1852("10");
        stayField = track(new PanelTextField(this.field_22793, x + third + 8, cy, third, class_2561.method_43470("Stay")));
        stayField.setPlaceholderText("Stay");
        stayField.method_1852("70");
        fadeOutField = track(new PanelTextField(this.field_22793, x + (third + 8) * 2, cy, third, class_2561.method_43470("Fade Out")));
        fadeOutField.setPlaceholderText("Fade out");
        fadeOutField.method_1852("20");
        cy += FIELD_HEIGHT + SECTION_GAP + 12;

        track(new PanelButton(
                x, cy, w, 26, class_2561.method_43470("Send Title"),
                PanelButton.Style.PRIMARY,
                b -> {
                    String titleText = titleTextField.method_1882();
                    // A blank title stops the click before any command is sent; the subtitle has
                    // no such check and is passed on even when empty.
                    if (titleText == null || titleText.isBlank()) {
                        showStatus("Title text is required");
                        return;
                    }
                    // Blank or unparsable timing text becomes null instead of aborting the send,
                    // and the nulls are handed to CommandBuilder.title as they are.
                    Integer fadeIn = parseIntOrNull(fadeInField.method_1882());
                    Integer stay = parseIntOrNull(stayField.method_1882());
                    Integer fadeOut = parseIntOrNull(fadeOutField.method_1882());
                    List<String> commands = CommandBuilder.title(
                            titleTargetField.method_1882(),
                            titleText,
                            subtitleTextField.method_1882(),
                            titleColorPicker.getSelected(),
                            subtitleColorPicker.getSelected(),
                            fadeIn, stay, fadeOut
                    );
                    for (String cmd : commands) {
                        CommandSender.send(cmd);
                    }
                    // Pluralizes from the list size: one command gives "(1 command)", three give
                    // "(3 commands)".
                    showStatus("Sent /title (" + commands.size() + " command" + (commands.size() == 1 ? "" : "s") + ")");
                }
        ));
    }

    /**
     * Trims before parsing, so " 15 " gives 15, while null, blank or non-numeric text such as
     * "abc" gives null instead of throwing.
     */
    private Integer parseIntOrNull(String s) {
        if (s == null || s.isBlank()) return null;
        try {
            return Integer.parseInt(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // -- Op / Deop ----------------------------------------------------------

    private void buildOpTab(int x, int y, int w) {
        int cy = y;

        addLabel("USERNAME", x, cy);
        cy += 12;
        opUsernameField = track(new PanelTextField(this.field_22793, x, cy, w, class_2561.method_43470("Username")));
        opUsernameField.setPlaceholderText("Player username");
        opUsernameField.method_1880(32);
        // This tab steps FIELD_HEIGHT + 22 = 42 pixels from the field down to the button row.
        cy += FIELD_HEIGHT + 22;

        // The Op and Deop buttons split the width with a 10-pixel gap, each (w - 10) / 2 wide.
        int btnW = (w - 10) / 2;
        track(new PanelButton(
                x, cy, btnW, 28, class_2561.method_43470("Op Player"),
                PanelButton.Style.PRIMARY,
                b -> {
                    // The name is checked for blank and then trimmed, so " name " builds the same
                    // command as "name".
                    String name = opUsernameField.method_1882();
                    if (name == null || name.isBlank()) {
                        showStatus("Enter a username first");
                        return;
                    }
                    CommandSender.send(CommandBuilder.op(name.trim()));
                    showStatus("Sent /op " + name.trim());
                }
        ));
        track(new PanelButton(
                x + btnW + 10, cy, btnW, 28, class_2561.method_43470("Deop Player"),
                PanelButton.Style.DANGER,
                b -> {
                    // Same check and trimming as the Op button; only the builder and the status
                    // text differ.
                    String name = opUsernameField.method_1882();
                    if (name == null || name.isBlank()) {
                        showStatus("Enter a username first");
                        return;
                    }
                    CommandSender.send(CommandBuilder.deop(name.trim()));
                    showStatus("Sent /deop " + name.trim());
                }
        ));
    }

    // -----------------------------------------------------------------------
    // Rendering
    // -----------------------------------------------------------------------

    @Override
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        // Dim the world behind the panel for focus
        context.method_25294(0, 0, this.field_22789, this.field_22790, Theme.BG_OVERLAY);

        // Soft drop shadow
        context.method_25294(panelX + 3, panelY + 4, panelX + panelWidth + 3, panelY + panelHeight + 4, 0x40000000);

        // Panel body (rounded-ish via ring)
        Theme.fillRounded(context, panelX, panelY, panelX + panelWidth, panelY + panelHeight, 4, Theme.BG_DARKEST);
        Theme.drawRoundedBorder(context, panelX, panelY, panelX + panelWidth, panelY + panelHeight, 4, Theme.BORDER_LIGHT);

        // Header area with accent stripe
        context.method_25294(panelX + 1, panelY + 1, panelX + panelWidth - 1, panelY + HEADER_HEIGHT - 14, Theme.BG_PANEL);
        // The header band fills down to HEADER_HEIGHT - 14 = 40 pixels below panelY, and this
        // one-pixel line covers 40 to 41, exactly where the sidebar fill below begins.
        context.method_25294(panelX + 1, panelY + HEADER_HEIGHT - 14, panelX + panelWidth - 1, panelY + HEADER_HEIGHT - 13, Theme.BORDER);

        // Accent dot + title
        context.method_25294(panelX + 14, panelY + 16, panelX + 20, panelY + 22, Theme.ACCENT_BRIGHT);
        context.method_27535(
                this.field_22793,
                class_2561.method_43470("ADMIN PANEL").method_27692(class_124.field_1067),
                panelX + 28, panelY + 14, Theme.TEXT_PRIMARY
        );
        // The heading's second line follows currentTab, so it changes on the first frame drawn
        // after switchTab.
        String tabName = switch (currentTab) {
            case TELLRAW -> "Tellraw — broadcast a styled message";
            case TITLE -> "Title — send a title / subtitle";
            case OP -> "Op & Deop — manage operator status";
        };
        context.method_51433(this.field_22793, tabName, panelX + 28, panelY + 26, Theme.TEXT_SECONDARY, false);

        // Sidebar + content divider
        context.method_25294(panelX + 1, panelY + HEADER_HEIGHT - 13, panelX + SIDEBAR_WIDTH, panelY + panelHeight - 1, Theme.BG_PANEL);
        // The sidebar column runs from just under the header line to one pixel above the panel
        // bottom, with a one-pixel border at SIDEBAR_WIDTH separating it from the content.
        context.method_25294(panelX + SIDEBAR_WIDTH, panelY + HEADER_HEIGHT - 13, panelX + SIDEBAR_WIDTH + 1, panelY + panelHeight - 1, Theme.BORDER);

        // Let the widgets draw themselves
        super.method_25394(context, mouseX, mouseY, delta);

        // Field labels (drawn after so they're on top of any widget)
        for (Label label : labels) {
            context.method_51433(this.field_22793, label.text, label.x, label.y, Theme.TEXT_MUTED, false);
        }

        // Status line
        if (statusMessage != null && System.currentTimeMillis() - statusMessageTime < 3000) {
            // The status shares the content column's left edge and sits 20 pixels above the panel
            // bottom, level with the Close button, which spans from 34 to 10 pixels above it.
            int sx = panelX + SIDEBAR_WIDTH + PADDING;
            int sy = panelY + panelHeight - 20;
            context.method_51433(this.field_22793, statusMessage, sx, sy, Theme.ACCENT_BRIGHT, false);
        }
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public boolean method_25422() {
        return true;
    }

    @Override
    public void method_25420(class_332 context, int mouseX, int mouseY, float delta) {
        // Overridden with no-op because we dim manually in render()
    }
}
