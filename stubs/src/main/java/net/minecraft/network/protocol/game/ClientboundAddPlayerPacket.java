/*
 * Plain stand-in of Minecraft's ClientboundAddPlayerPacket for the stand-in host: the client
 * shows this player's entity (again).
 */
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.entity.player.Player;

public class ClientboundAddPlayerPacket implements Packet<ClientGamePacketListener> {
    private final int entityId;

    public ClientboundAddPlayerPacket(Player player) {
        this.entityId = player.m_19879_();
    }

    public int getEntityId() {
        return entityId;
    }
}
