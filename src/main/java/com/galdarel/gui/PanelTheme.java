/*
 * Provides shared decorative pieces for panel screens: three string symbols and three filler
 * stacks, each stack built by IconBuilder from a different item with a single-space name.
 */
package com.galdarel.gui;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Utilidades visuales compartidas entre pantallas.
 */
public final class PanelTheme {

    /**
     * Unicode escape constants are kept in one place so screens reuse the same symbols.
     */
    public static final String STAR = "\u2726";
    public static final String ARROW = "\u00BB";
    public static final String DOT = "\u25AA";

    private PanelTheme() {
    }

    public static ItemStack frame() {
        return IconBuilder.of(Items.f_42191_)
                .name(" ")
                .build();
    }

    public static ItemStack accent() {
        return IconBuilder.of(Items.f_42177_)
                .name(" ")
                .build();
    }

    public static ItemStack softFiller() {
        return IconBuilder.of(Items.f_42184_)
                .name(" ")
                .build();
    }
}
