/*
 * Plain stand-in of Minecraft's ClientboundSetObjectivePacket for the stand-in host: adds (0),
 * removes (1) or changes (2) an objective on the client.
 */
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.scores.Objective;

public class ClientboundSetObjectivePacket implements Packet<ClientGamePacketListener> {
    private final String objectiveName;
    private final Component displayName;
    private final int method;

    public ClientboundSetObjectivePacket(Objective objective, int method) {
        this.objectiveName = objective.m_83320_();
        this.displayName = objective.m_83322_();
        this.method = method;
    }

    public String getObjectiveName() {
        return objectiveName;
    }

    public Component getDisplayName() {
        return displayName;
    }

    public int getMethod() {
        return method;
    }
}
