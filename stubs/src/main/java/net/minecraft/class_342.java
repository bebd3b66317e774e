/*
 * Plain stand-in of Minecraft's TextFieldWidget (intermediary class_342) for the stand-in host (not
 * the real game): a one-line text with a maximum length (32 until set); typed characters go in while
 * it has focus, at the end of the text, where the cursor then stands (the stand-in has no keys that
 * move it).
 */
package net.minecraft;

public class class_342 extends class_339 {
    private final class_327 textRenderer;
    private String text = "";
    private int maxLength = 32;
    private boolean drawsBackground = true;
    private int editableColor = 0xE0E0E0;
    private int uneditableColor = 0x707070;

    public class_342(class_327 textRenderer, int x, int y, int width, int height, class_2561 text) {
        super(x, y, width, height, text);
        this.textRenderer = textRenderer;
    }

    /** setText (cut to the maximum length) */
    public void method_1852(String text) {
        this.text = text.length() > maxLength ? text.substring(0, maxLength) : text;
    }

    /** getCursor */
    public int method_1881() {
        return text.length();
    }

    /** getText */
    public String method_1882() {
        return text;
    }

    /** setMaxLength (cuts the current text) */
    public void method_1880(int maxLength) {
        this.maxLength = maxLength;
        if (text.length() > maxLength) {
            text = text.substring(0, maxLength);
        }
    }

    /** setDrawsBackground */
    public void method_1858(boolean drawsBackground) {
        this.drawsBackground = drawsBackground;
    }

    /** setEditableColor */
    public void method_1868(int color) {
        this.editableColor = color;
    }

    /** setUneditableColor */
    public void method_1860(int color) {
        this.uneditableColor = color;
    }

    @Override
    public boolean method_25400(char chr, int modifiers) {
        if (!field_22764 || !method_25370()) {
            return false;
        }
        // The game's valid chat characters: no section sign, no control characters.
        if (chr != '\u00a7' && chr >= ' ' && chr != 127) {
            if (text.length() < maxLength) {
                text = text + chr;
            }
            return true;
        }
        return false;
    }

    /** renderButton: the text in the editable colour */
    @Override
    public void method_48579(class_332 context, int mouseX, int mouseY, float delta) {
        context.method_51433(textRenderer, text, method_46426() + 4, method_46427() + (method_25364() - 8) / 2,
                editableColor, true);
    }

    @Override
    protected void method_47399(class_6382 builder) {
        this.method_37021(builder);
    }
}
