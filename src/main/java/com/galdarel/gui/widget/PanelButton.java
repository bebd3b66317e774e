/*
 * Draws a button in Theme colors. Style picks the fill, border and label colors; most styles
 * change on hover, and the disabled state overrides them all. method_25348 plays a sound and calls
 * onClick only while both field_22763 and field_22764 are true. style is not final, so setStyle
 * can switch an existing button's look, and method_48579 reads it fresh each frame.
 */
package com.galdarel.gui.widget;

import java.util.function.Consumer;

import net.minecraft.class_1109;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3417;
import net.minecraft.class_6382;

public class PanelButton extends class_339 {
	public enum Style { PRIMARY, GHOST, DANGER, TAB, TAB_ACTIVE }

	/**
	 * Receives the button itself, so one handler can serve several buttons and can call setStyle
	 * on the one clicked.
	 */
	private final Consumer<PanelButton> onClick;
	private Style style;

	public PanelButton(int x, int y, int width, int height, class_2561 message, Style style,
					   Consumer<PanelButton> onClick) {
		super(x, y, width, height, message);
		this.style = style;
		this.onClick = onClick;
	}

	public void setStyle(Style style) {
		this.style = style;
	}

	@Override
	public void method_25348(double mouseX, double mouseY) {
		// If either flag is false, the click is dropped silently, with no sound and no callback.
		if (field_22763 && field_22764) {
			class_310.method_1551().method_1483()
				.method_4873(class_1109.method_4758(class_3417.field_15015.comp_349(), 1.0F));
			onClick.accept(this);
		}
	}

	@Override
	protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		// Hover also requires field_22763, so a disabled button never shows hover colors.
		boolean hovered = method_49606() && field_22763;
		int bg, border, text;
		// TAB_ACTIVE has no hover variant. GHOST is also the fallback for any style not listed.
		switch (style) {
			case PRIMARY:
				bg = hovered ? Theme.ACCENT_BRIGHT : Theme.ACCENT;
				border = Theme.ACCENT_BRIGHT;
				text = Theme.BG_DARKEST;
				break;
			case DANGER:
				bg = hovered ? Theme.DANGER_BRIGHT : Theme.DANGER;
				border = Theme.DANGER_BRIGHT;
				text = Theme.TEXT_PRIMARY;
				break;
			case TAB_ACTIVE:
				bg = Theme.BG_PANEL;
				border = Theme.ACCENT;
				text = Theme.ACCENT_BRIGHT;
				break;
			case TAB:
				bg = hovered ? Theme.BG_HOVER : Theme.BG_PANEL;
				border = hovered ? Theme.BORDER_LIGHT : Theme.BORDER;
				text = hovered ? Theme.TEXT_PRIMARY : Theme.TEXT_SECONDARY;
				break;
			case GHOST:
			default:
				bg = hovered ? Theme.BG_HOVER : Theme.BG_ELEVATED;
				border = hovered ? Theme.BORDER_LIGHT : Theme.BORDER;
				text = hovered ? Theme.TEXT_PRIMARY : Theme.TEXT_SECONDARY;
				break;
		}
		// Runs after the switch, so the disabled colors replace whichever style was chosen.
		if (!field_22763) {
			bg = Theme.BG_DISABLED;
			border = Theme.BORDER;
			text = Theme.TEXT_DISABLED;
		}
		int x0 = method_46426(), y0 = method_46427(), x1 = method_46426() + method_25368(), y1 = method_46427() + method_25364();
		// The fill and border share a corner radius of 3, so the border's straight strokes meet
		// the notched corners of the fill.
		Theme.fillRounded(context, x0, y0, x1, y1, 3, bg);
		Theme.drawRoundedBorder(context, x0, y0, x1, y1, 3, border);
		if (style == Style.TAB_ACTIVE) {
			// Left accent bar, over the background and border
			context.method_25294(x0, y0, x0 + 3, y1, Theme.ACCENT_BRIGHT);
		}

		// Draw label centered
		class_310 mc = class_310.method_1551();
		// The label is centered. With width 80 and a text width of 30, tx is x + 25. Vertical
		// centering assumes 8-pixel text, so height 20 gives ty = y + 6.
		int textWidth = mc.field_1772.method_27525(method_25369());
		int tx = method_46426() + (method_25368() - textWidth) / 2;
		int ty = method_46427() + (method_25364() - 8) / 2;
		context.method_51439(mc.field_1772, method_25369(), tx, ty, text, false);
	}

	@Override
	protected void method_47399(class_6382 builder) {
		this.method_37021(builder);
	}
}
