/*
 * Plain stand-in of Minecraft's ClientboundSetDisplayObjectivePacket for the stand-in host: shows
 * an objective in a display slot (0 list, 1 sidebar, 2 below name); no objective clears the slot.
 */
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.world.scores.Objective;

public class ClientboundSetDisplayObjectivePacket implements Packet<ClientGamePacketListener> {
    private final int slot;
    private final String objectiveName;

    public ClientboundSetDisplayObjectivePacket(int slot, Objective objective) {
        this.slot = slot;
        this.objectiveName = objective == null ? "" : objective.m_83320_();
    }

    public int getSlot() {
        return slot;
    }

    public String getObjectiveName() {
        return objectiveName;
    }
}
