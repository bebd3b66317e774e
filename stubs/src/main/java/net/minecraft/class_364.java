/*
 * Plain stand-in of Minecraft's Element (intermediary class_364) for the stand-in host (not the real
 * game): something on a screen that takes mouse clicks, typed characters and focus.
 */
package net.minecraft;

public interface class_364 {
    /** mouseMoved */
    default void method_16014(double mouseX, double mouseY) {
    }

    /** mouseClicked */
    default boolean method_25402(double mouseX, double mouseY, int button) {
        return false;
    }

    /** charTyped */
    default boolean method_25400(char chr, int modifiers) {
        return false;
    }

    /** setFocused */
    default void method_25365(boolean focused) {
    }
}
