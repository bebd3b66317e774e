/*
 * Plain stand-in of Minecraft's InputUtil (intermediary class_3675) for the stand-in host (not the
 * real game): key state comes from the host's keyboard (stubhost.ClientConsole) instead of GLFW.
 */
package net.minecraft;

public final class class_3675 {
    private class_3675() {
    }

    /** isKeyPressed(window handle, GLFW key code) */
    public static boolean method_15987(long handle, int code) {
        return stubhost.ClientConsole.isKeyDown(handle, code);
    }

    /** InputUtil.Type */
    public enum class_307 {
        /** KEYSYM */
        field_1668
    }
}
