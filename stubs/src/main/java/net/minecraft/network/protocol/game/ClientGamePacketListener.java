/*
 * Plain stand-in of Minecraft's ClientGamePacketListener for the stand-in host: the client side
 * the game packets go to (stubhost.PlayerView plays it).
 */
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}
