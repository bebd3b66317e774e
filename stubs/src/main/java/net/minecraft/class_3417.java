/*
 * Plain stand-in of Minecraft's SoundEvents (intermediary class_3417) for the stand-in host (not the
 * real game): only the sounds the client code plays.
 */
package net.minecraft;

public final class class_3417 {
    private static final class_3414 UI_BUTTON_CLICK = new class_3414("minecraft:ui.button.click");

    private class_3417() {
    }

    /** UI_BUTTON_CLICK */
    public static final class_6880<class_3414> field_15015 = () -> UI_BUTTON_CLICK;
}
