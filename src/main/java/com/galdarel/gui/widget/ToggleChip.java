/*
 * Holds a two-state chip. Each method_25348 call flips on, plays a sound with 1.3F when switching
 * on and 0.9F when switching off, and passes the new state to onToggle. method_48579 draws the on
 * state in accent colors with a lit status dot and the label. The off state is neutral and
 * lightens on hover.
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

public class ToggleChip extends class_339 {
	private boolean on;
	/**
	 * Kept as a plain String because method_48579 draws it directly rather than through the
	 * message passed to super.
	 */
	private final String label;
	private final Consumer<Boolean> onToggle;

	public ToggleChip(int x, int y, int width, int height, String label, boolean initial,
					  Consumer<Boolean> onToggle) {
		super(x, y, width, height, class_2561.method_43470(label));
		this.label = label;
		this.on = initial;
		this.onToggle = onToggle;
	}

	public boolean isOn() { return on; }

	@Override
	public void method_25348(double mouseX, double mouseY) {
		// The state flips before the sound and the callback, so both see the new value.
		on = !on;
		class_310.method_1551().method_1483()
			.method_4873(class_1109.method_4757(class_3417.field_15015.comp_349(), 1.0F, on ? 1.3F : 0.9F));
		onToggle.accept(on);
	}

	@Override
	protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		int x0 = method_46426(), y0 = method_46427(), x1 = method_46426() + method_25368(), y1 = method_46427() + method_25364();
		boolean hovered = method_49606();

		// The on state ignores hover; only the off state changes when the mouse is over the chip.
		int bg = on ? Theme.ACCENT_DIM : (hovered ? Theme.BG_HOVER : Theme.BG_ELEVATED);
		int border = on ? Theme.BORDER_FOCUS : (hovered ? Theme.BORDER_LIGHT : Theme.BORDER);
		int text = on ? Theme.BORDER_FOCUS : Theme.TEXT_SECONDARY;

		Theme.fillRounded(context, x0, y0, x1, y1, 2, bg);
		Theme.drawRoundedBorder(context, x0, y0, x1, y1, 2, border);

		// Status dot
		int dotX = x0 + 6;
		// Centers a 4×4 dot vertically. With height 16, dotY is y0 + 6, so the dot spans rows 6 to
		// 10.
		int dotY = y0 + method_25364() / 2 - 2;
		context.method_25294(dotX, dotY, dotX + 4, dotY + 4, on ? Theme.BORDER_FOCUS : Theme.TEXT_MUTED);

		class_310 mc = class_310.method_1551();
		// Leaves the 4-pixel dot plus a 5-pixel gap before the label.
		int tx = dotX + 9;
		// Vertical centering assumes 8-pixel text, as PanelButton does.
		int ty = y0 + (method_25364() - 8) / 2;
		context.method_51433(mc.field_1772, label, tx, ty, text, false);
	}

	@Override
	protected void method_47399(class_6382 builder) {
		this.method_37021(builder);
	}
}
