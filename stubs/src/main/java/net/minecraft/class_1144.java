/*
 * Plain stand-in of Minecraft's SoundManager (intermediary class_1144) for the stand-in host (not the
 * real game): plays nothing.
 */
package net.minecraft;

public class class_1144 {
    /** play */
    public void method_4873(class_1109 sound) {
    }
}
