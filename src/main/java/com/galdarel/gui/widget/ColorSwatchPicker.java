/*
 * Draws the twelve color names in COLORS as a row of equal swatches, centered horizontally in the
 * widget, and lets the mouse pick one. indexAt maps a mouse point to a swatch index. It uses the
 * same size, totalW and startX math as method_48579, so a change to one must be made in the other
 * too. method_16014 keeps hoveredIndex current for drawing. method_25348 stores the clicked name,
 * plays a sound and passes the name to onSelect. Each swatch's fill comes from mcColorToRgb.
 */
package com.galdarel.gui.widget;

import java.util.function.Consumer;

import net.minecraft.class_1109;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_339;
import net.minecraft.class_3417;
import net.minecraft.class_6382;

public class ColorSwatchPicker extends class_339 {
	public static final String[] COLORS = {
		"white", "light_purple", "red", "gold", "yellow",
		"green", "aqua", "blue", "dark_purple", "gray", "dark_gray", "black"
	};

	/**
	 * Holds whatever string the constructor or a click supplied. If it matches no entry in COLORS,
	 * no swatch gets the selected border.
	 */
	private String selected;
	private final Consumer<String> onSelect;
	/**
	 * -1 means no swatch is under the mouse.
	 */
	private int hoveredIndex = -1;

	public ColorSwatchPicker(int x, int y, int width, int height, String initial,
							 Consumer<String> onSelect) {
		super(x, y, width, height, class_2561.method_43470("Color"));
		this.selected = initial;
		this.onSelect = onSelect;
	}

	public String getSelected() {
		return selected;
	}

	private int swatchSize() {
		// The swatch size is the smaller of the height and an even twelfth of the width. With
		// width 240 and height 16 that is min(16, 20) = 16; with width 120 it is 10.
		return Math.min(method_25364(), method_25368() / COLORS.length);
	}

	private int indexAt(double mouseX, double mouseY) {
		// The bottom edge counts as inside, so mouseY equal to y plus the height still hits.
		if (mouseY < method_46427() || mouseY > method_46427() + method_25364()) return -1;
		int size = swatchSize();
		int totalW = size * COLORS.length;
		// Centers the row. With width 240 and size 16, totalW is 192, so startX is x + 24.
		int startX = method_46426() + (method_25368() - totalW) / 2;
		// The int cast truncates toward zero. A point up to one swatch left of startX therefore
		// yields 0, and the check two lines below rejects it.
		int idx = (int) ((mouseX - startX) / size);
		if (idx < 0 || idx >= COLORS.length) return -1;
		if (mouseX < startX || mouseX > startX + totalW) return -1;
		return idx;
	}

	@Override
	public void method_25348(double mouseX, double mouseY) {
		int idx = indexAt(mouseX, mouseY);
		if (idx >= 0) {
			// The name is stored before onSelect runs, so getSelected inside the callback already
			// returns the new color. Clicks between or beside swatches change nothing and play no
			// sound.
			selected = COLORS[idx];
			class_310.method_1551().method_1483()
				.method_4873(class_1109.method_4757(class_3417.field_15015.comp_349(), 1.0F, 1.4F));
			onSelect.accept(selected);
		}
	}

	@Override
	public void method_16014(double mouseX, double mouseY) {
		// Becomes -1 whenever the mouse leaves the row, which clears the hover border.
		hoveredIndex = indexAt(mouseX, mouseY);
	}

	@Override
	protected void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
		int size = swatchSize();
		int totalW = size * COLORS.length;
		int startX = method_46426() + (method_25368() - totalW) / 2;
		// Each swatch is as tall as the whole widget, not size, so it can be taller than it is
		// wide.
		int y0 = method_46427();

		for (int i = 0; i < COLORS.length; i++) {
			int sx = startX + i * size;
			int rgb = mcColorToRgb(COLORS[i]);
			boolean isSelected = COLORS[i].equals(selected);
			boolean isHovered = (i == hoveredIndex);

			// Color fill
			int pad = 2;
			// The 2-pixel inset leaves a gap between neighbours. With size 16 the filled box is 12
			// pixels wide.
			int bx0 = sx + pad;
			int by0 = y0 + pad;
			int bx1 = sx + size - pad;
			int by1 = y0 + method_25364() - pad;

			// mcColorToRgb returns only 24-bit RGB, so the alpha bits are ORed in to make the fill
			// opaque.
			context.method_25294(bx0, by0, bx1, by1, 0xFF000000 | rgb);

			// Border
			int borderColor = isSelected ? Theme.BORDER_FOCUS
				: (isHovered ? Theme.BORDER_LIGHT : Theme.BORDER);
			// The selected swatch gets a second outline. At b = 1 it starts one pixel further out
			// and is two pixels wider and taller.
			int borderWidth = isSelected ? 2 : 1;
			for (int b = 0; b < borderWidth; b++) {
				context.method_49601(bx0 - b, by0 - b,
					(bx1 - bx0) + b * 2, (by1 - by0) + b * 2, borderColor);
			}
		}
	}

	/**
	 * Upper-cases the name and looks it up with class_124.valueOf, so "dark_gray" finds DARK_GRAY.
	 * It falls back to 0xFFFFFF when no constant has that name or when method_532 gives null. A
	 * null name is not caught.
	 */
	public static int mcColorToRgb(String name) {
		try {
			class_124 f = class_124.valueOf(name.toUpperCase());
			Integer c = f.method_532();
			return c != null ? c : 0xFFFFFF;
		} catch (IllegalArgumentException ignored) {
			return 0xFFFFFF;
		}
	}

	@Override
	protected void method_47399(class_6382 builder) {
		this.method_37021(builder);
	}
}
