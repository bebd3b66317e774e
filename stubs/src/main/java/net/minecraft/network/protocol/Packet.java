/*
 * Plain stand-in of Minecraft's Packet for the stand-in host: something the server sends a
 * client. The stand-in packets only carry their data; the client-side view reads it.
 */
package net.minecraft.network.protocol;

public interface Packet<T> {
}
