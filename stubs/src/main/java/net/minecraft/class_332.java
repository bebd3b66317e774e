/*
 * Plain stand-in of Minecraft's DrawContext (intermediary class_332) for the stand-in host (not the
 * real game): draws nothing, records each text drawn with its position.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;

public class class_332 {
    private final List<String> texts = new ArrayList<>();

    /** Host side: the texts drawn so far, as "x,y text". */
    public List<String> drawnTexts() {
        return texts;
    }

    /** fill */
    public void method_25294(int x1, int y1, int x2, int y2, int color) {
    }

    /** drawBorder */
    public void method_49601(int x, int y, int width, int height, int color) {
    }

    /** drawTextWithShadow(TextRenderer, Text, ...) */
    public int method_27535(class_327 textRenderer, class_2561 text, int x, int y, int color) {
        return method_51433(textRenderer, text.method_10851(), x, y, color, true);
    }

    /** drawText(TextRenderer, String, ...) */
    public int method_51433(class_327 textRenderer, String text, int x, int y, int color, boolean shadow) {
        texts.add(x + "," + y + " " + text);
        return x + textRenderer.method_1727(text);
    }

    /** drawText(TextRenderer, Text, ...) */
    public int method_51439(class_327 textRenderer, class_2561 text, int x, int y, int color, boolean shadow) {
        return method_51433(textRenderer, text.method_10851(), x, y, color, shadow);
    }
}
