/*
 * Plain stand-in of Minecraft's TextRenderer (intermediary class_327) for the stand-in host (not the
 * real game): every character is 6 px wide, a line 9 px high.
 */
package net.minecraft;

public class class_327 {
    private static final int CHAR_WIDTH = 6;

    /** fontHeight */
    public final int field_2000 = 9;

    /** getWidth(String) */
    public int method_1727(String text) {
        return text == null ? 0 : text.length() * CHAR_WIDTH;
    }

    /** getWidth(StringVisitable) */
    public int method_27525(class_2561 text) {
        return method_1727(text.method_10851());
    }

    /** trimToWidth: the longest start of the text that fits in maxWidth */
    public String method_27523(String text, int maxWidth) {
        return method_27524(text, maxWidth, false);
    }

    /** trimToWidth(text, maxWidth, backwards): the longest start, or end when backwards, that fits */
    public String method_27524(String text, int maxWidth, boolean backwards) {
        int chars = Math.max(0, maxWidth / CHAR_WIDTH);
        if (text.length() <= chars) {
            return text;
        }
        return backwards ? text.substring(text.length() - chars) : text.substring(0, chars);
    }
}
