/*
 * Plain stand-in of Minecraft's SoundEvent (intermediary class_3414) for the stand-in host (not the
 * real game): a sound id.
 */
package net.minecraft;

public class class_3414 {
    private final String id;

    public class_3414(String id) {
        this.id = id;
    }
}
