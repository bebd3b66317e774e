/*
 * Plain stand-in of Minecraft's client singleton (MinecraftClient, intermediary class_310) for the
 * stand-in host (not the real game): the window, the current screen, the text renderer, the sound
 * manager and the local player. Only the members the client code calls.
 */
package net.minecraft;

public class class_310 {
    private static class_310 instance;

    private final class_1041 window;
    private final class_1144 soundManager = new class_1144();

    /** textRenderer */
    public final class_327 field_1772 = new class_327();
    /** currentScreen (null when none is open) */
    public class_437 field_1755;
    /** player (null when not in a world) */
    public class_746 field_1724;

    /** Built once by the host, like the game's own start. */
    public class_310(class_1041 window, class_746 player) {
        this.window = window;
        this.field_1724 = player;
        instance = this;
    }

    /** getInstance */
    public static class_310 method_1551() {
        return instance;
    }

    /** getWindow */
    public class_1041 method_22683() {
        return window;
    }

    /** getSoundManager */
    public class_1144 method_1483() {
        return soundManager;
    }

    /** setScreen: the old screen goes away, the new one is initialised with the scaled window size. */
    public void method_1507(class_437 screen) {
        this.field_1755 = screen;
        if (screen != null) {
            screen.method_25423(this, window.method_4486(), window.method_4502());
        }
    }
}
