/*
 * Plain stand-in of Minecraft's ClickableWidget (intermediary class_339) for the stand-in host (not
 * the real game): a box with a message; a left click inside it calls onClick; render works out the
 * hover state and calls renderButton.
 */
package net.minecraft;

public abstract class class_339 implements class_364 {
    private int x;
    private int y;
    private final int width;
    private final int height;
    private class_2561 message;
    private boolean focused;
    /** hovered */
    protected boolean field_22762;
    /** active */
    public boolean field_22763 = true;
    /** visible */
    public boolean field_22764 = true;

    public class_339(int x, int y, int width, int height, class_2561 message) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.message = message;
    }

    /** render */
    public void method_25394(class_332 context, int mouseX, int mouseY, float delta) {
        if (!field_22764) {
            return;
        }
        field_22762 = mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height;
        method_48579(context, mouseX, mouseY, delta);
    }

    /** renderButton */
    protected abstract void method_48579(class_332 context, int mouseX, int mouseY, float delta);

    /** onClick */
    public void method_25348(double mouseX, double mouseY) {
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        if (field_22763 && field_22764 && button == 0
                && mouseX >= x && mouseY >= y && mouseX < x + width && mouseY < y + height) {
            method_25348(mouseX, mouseY);
            return true;
        }
        return false;
    }

    /** getX */
    public int method_46426() {
        return x;
    }

    /** getY */
    public int method_46427() {
        return y;
    }

    /** getWidth */
    public int method_25368() {
        return width;
    }

    /** getHeight */
    public int method_25364() {
        return height;
    }

    /** getMessage */
    public class_2561 method_25369() {
        return message;
    }

    /** isHovered */
    public boolean method_49606() {
        return field_22762;
    }

    @Override
    public void method_25365(boolean focused) {
        this.focused = focused;
    }

    /** isFocused */
    public boolean method_25370() {
        return focused;
    }

    /** appendClickableNarrations */
    protected abstract void method_47399(class_6382 builder);

    /** appendDefaultNarrations (nothing is narrated) */
    protected void method_37021(class_6382 builder) {
    }
}
