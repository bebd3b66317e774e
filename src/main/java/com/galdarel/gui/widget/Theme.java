package com.galdarel.gui.widget;

import net.minecraft.class_332;

/**
 * Design tokens and shared rendering helpers for the admin panel.
 */
public final class Theme {
	private Theme() {}

	// Surfaces
	public static final int BG_OVERLAY   = 0xB0000000;   // dimmed backdrop
	public static final int BG_DARKEST   = 0xFF0B0E11;   // outer frame
	public static final int BG_PANEL     = 0xFF13171C;   // panel body
	public static final int BG_ELEVATED  = 0xFF1B2027;   // card / input fill
	public static final int BG_HOVER     = 0xFF232A33;
	public static final int BG_DISABLED  = 0xFF15181C;

	// Borders & accents
	public static final int BORDER       = 0xFF2A3138;
	public static final int BORDER_LIGHT = 0xFF3D4750;
	public static final int BORDER_FOCUS = 0xFF4FD8E0;
	public static final int ACCENT       = 0xFF2FB8C4;
	public static final int ACCENT_BRIGHT= 0xFF4FD8E0;
	public static final int ACCENT_DIM   = 0xFF1D6B72;
	public static final int DANGER       = 0xFFB8442F;
	public static final int DANGER_BRIGHT= 0xFFD65B42;

	// Text
	public static final int TEXT_PRIMARY  = 0xFFE7ECEF;
	public static final int TEXT_SECONDARY= 0xFF8A959E;
	public static final int TEXT_MUTED    = 0xFF5B6570;
	public static final int TEXT_DISABLED = 0xFF454C53;

	/** Draw a rounded rectangle by filling the rect minus small corner notches. */
	public static void fillRounded(class_332 ctx, int x0, int y0, int x1, int y1, int r, int color) {
		if (r <= 0) {
			ctx.method_25294(x0, y0, x1, y1, color);
			return;
		}
		// Middle horizontal bar
		ctx.method_25294(x0 + r, y0, x1 - r, y1, color);
		// Left and right side bars
		ctx.method_25294(x0, y0 + r, x0 + r, y1 - r, color);
		ctx.method_25294(x1 - r, y0 + r, x1, y1 - r, color);
		// Center fill (between middle bar and side bars)
		ctx.method_25294(x0 + r / 2, y0 + r / 2, x1 - r / 2, y1 - r / 2, color);
	}

	/** Border-only version (4 rect strokes). */
	public static void drawRoundedBorder(class_332 ctx, int x0, int y0, int x1, int y1, int r, int color) {
		ctx.method_25294(x0 + r,   y0,       x1 - r, y0 + 1, color);
		ctx.method_25294(x0 + r,   y1 - 1,   x1 - r, y1,     color);
		ctx.method_25294(x0,       y0 + r,   x0 + 1, y1 - r, color);
		ctx.method_25294(x1 - 1,   y0 + r,   x1,     y1 - r, color);
	}
}
