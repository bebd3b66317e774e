/*
 * Extends class_342. The constructor switches off the parent's own background and text colors, and
 * method_48579 redraws everything. It draws a rounded box whose border shows focus or hover, then
 * the text scrolled so the cursor stays visible, or a muted placeholder when the field is empty
 * and unfocused, and then a blinking caret. The text and cursor are read each frame through
 * method_1882 and method_1881, so the parent still owns editing.
 */
package com.galdarel.gui.widget;

import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_342;

public class PanelTextField extends class_342 {
	/**
	 * Passed to super as the fixed height, since the constructor takes no height.
	 */
	public static final int PANEL_FIELD_HEIGHT = 20;
	/**
	 * The setter turns null into "", so the isEmpty check during drawing never meets null.
	 */
	private String placeholderText = "";
	/**
	 * The blink phase counts from construction, and the shown code never resets it.
	 */
	private long lastBlinkTime = System.currentTimeMillis();

	public PanelTextField(class_327 textRenderer, int x, int y, int width, class_2561 label) {
		super(textRenderer, x, y, width, PANEL_FIELD_HEIGHT, label);
		// No built-in background (we draw our own), built-in text colors hidden
		this.method_1858(false);
		this.method_1868(0);
		this.method_1860(0);
	}

	public void setPlaceholderText(String placeholder) {
		this.placeholderText = placeholder == null ? "" : placeholder;
	}

	@Override
	public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		// Draw background and border
		int x0 = method_46426(), y0 = method_46427(), x1 = method_46426() + method_25368(), y1 = method_46427() + method_25364();
		// Focus takes precedence over hover.
		int border = method_25370() ? Theme.BORDER_FOCUS
				: (method_49606() ? Theme.BORDER_LIGHT : Theme.BORDER);
		Theme.fillRounded(context, x0, y0, x1, y1, 2, Theme.BG_ELEVATED);
		Theme.drawRoundedBorder(context, x0, y0, x1, y1, 2, border);

		// Draw text or placeholder
		class_310 mc = class_310.method_1551();
		class_327 tr = mc.field_1772;
		int padX = 6;
		int textY = method_46427() + (method_25364() - tr.field_2000) / 2;
		int textX = method_46426() + padX;
		// Padding applies on both sides, so a 200-pixel field leaves 188 pixels for text.
		int innerWidth = method_25368() - padX * 2;

		String content = method_1882();
		// Characters scrolled out on the left, so that the cursor stays in view
		int cursor = content == null ? 0 : Math.min(method_1881(), content.length());
		// Example: with the cursor at 50, if the returned piece is 30 characters long, scroll is
		// 20 and drawing starts at index 20. scroll never exceeds cursor.
		int scroll = content == null ? 0 : cursor - tr.method_27524(content.substring(0, cursor), innerWidth, true).length();
		if (content == null || content.isEmpty()) {
			// The placeholder disappears once the field is focused, even while it is still empty.
			if (!placeholderText.isEmpty() && !method_25370()) {
				String clipped = tr.method_27523(placeholderText, innerWidth);
				context.method_51433(tr, clipped, textX, textY, Theme.TEXT_MUTED, false);
			}
		} else {
			// Draws from scroll onward, clipped to innerWidth, so text after the cursor is cut at
			// the right edge.
			String visible = tr.method_27523(content.substring(scroll), innerWidth);
			context.method_51433(tr, visible, textX, textY, Theme.TEXT_PRIMARY, false);
		}

		// Caret
		if (method_25370()) {
			// Alternates in 300 ms halves: 0–299 ms after lastBlinkTime shows the caret, and
			// 300–599 ms hides it.
			boolean showCaret = ((System.currentTimeMillis() - lastBlinkTime) / 300) % 2 == 0;
			if (showCaret) {
				String beforeCursor = content == null ? "" : content.substring(scroll, cursor);
				// The caret's x offset is the width of the visible text before the cursor, clipped
				// to innerWidth, so it stays inside the padded area.
				int caretTextWidth = tr.method_1727(tr.method_27523(beforeCursor, innerWidth));
				int caretX = textX + caretTextWidth;
				// The caret is one pixel wide and reaches one pixel above and below the font
				// height.
				context.method_25294(caretX, textY - 1, caretX + 1, textY + tr.field_2000 + 1, Theme.BORDER_FOCUS);
			}
		}
	}
}
