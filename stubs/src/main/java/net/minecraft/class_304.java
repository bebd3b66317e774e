/*
 * Plain stand-in of Minecraft's KeyBinding (intermediary class_304) for the stand-in host (not the
 * real game): holds what it was built with.
 */
package net.minecraft;

public class class_304 {
    private final String translationKey;
    private final class_3675.class_307 type;
    private final int code;
    private final String category;

    public class_304(String translationKey, class_3675.class_307 type, int code, String category) {
        this.translationKey = translationKey;
        this.type = type;
        this.code = code;
        this.category = category;
    }
}
