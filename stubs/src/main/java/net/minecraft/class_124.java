/*
 * Plain stand-in of Minecraft's Formatting (intermediary class_124) for the stand-in host (not the
 * real game). In the game the constants keep their readable names (valueOf("GOLD") works) while the
 * fields carry intermediary names; here both exist: the constants the client code looks up by name,
 * and field_1067 (BOLD).
 */
package net.minecraft;

public enum class_124 {
    BLACK(0x000000),
    DARK_PURPLE(0xAA00AA),
    GOLD(0xFFAA00),
    GRAY(0xAAAAAA),
    DARK_GRAY(0x555555),
    BLUE(0x5555FF),
    GREEN(0x55FF55),
    AQUA(0x55FFFF),
    RED(0xFF5555),
    LIGHT_PURPLE(0xFF55FF),
    YELLOW(0xFFFF55),
    WHITE(0xFFFFFF),
    BOLD(null);

    /** BOLD */
    public static final class_124 field_1067 = BOLD;

    private final Integer colorValue;

    class_124(Integer colorValue) {
        this.colorValue = colorValue;
    }

    /** getColorValue (null for a style) */
    public Integer method_532() {
        return colorValue;
    }
}
