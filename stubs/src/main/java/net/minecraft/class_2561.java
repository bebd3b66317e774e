/*
 * Plain stand-in of Minecraft's Text (intermediary class_2561) for the stand-in host (not the real
 * game): a literal string.
 */
package net.minecraft;

public interface class_2561 {
    /** literal */
    static class_5250 method_43470(String string) {
        return new class_5250(string);
    }

    /** getString */
    String method_10851();
}
