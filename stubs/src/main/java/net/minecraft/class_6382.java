/*
 * Plain stand-in of Minecraft's NarrationMessageBuilder (intermediary class_6382) for the stand-in
 * host (not the real game): nothing is narrated.
 */
package net.minecraft;

public interface class_6382 {
}
