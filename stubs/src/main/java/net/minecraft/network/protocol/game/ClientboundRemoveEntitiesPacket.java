/*
 * Plain stand-in of Minecraft's ClientboundRemoveEntitiesPacket for the stand-in host: the client
 * stops showing these entities.
 */
package net.minecraft.network.protocol.game;

import it.unimi.dsi.fastutil.ints.IntArrayList;
import it.unimi.dsi.fastutil.ints.IntList;

import net.minecraft.network.protocol.Packet;

public class ClientboundRemoveEntitiesPacket implements Packet<ClientGamePacketListener> {
    private final IntList entityIds;

    public ClientboundRemoveEntitiesPacket(IntList entityIds) {
        this.entityIds = new IntArrayList(entityIds);
    }

    public IntList getEntityIds() {
        return entityIds;
    }
}
