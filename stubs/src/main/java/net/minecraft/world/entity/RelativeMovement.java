/*
 * Plain stand-in of Minecraft's RelativeMovement for the stand-in host: which teleport
 * coordinates are relative. The mod always teleports to absolute coordinates.
 */
package net.minecraft.world.entity;

public enum RelativeMovement {
    X,
    Y,
    Z,
    Y_ROT,
    X_ROT
}
