/*
 * Plain stand-in of Minecraft's ClientPlayerEntity (intermediary class_746) for the stand-in host
 * (not the real game): the local player and its connection.
 */
package net.minecraft;

public class class_746 {
    /** networkHandler */
    public final class_634 field_3944;

    public class_746(class_634 networkHandler) {
        this.field_3944 = networkHandler;
    }
}
