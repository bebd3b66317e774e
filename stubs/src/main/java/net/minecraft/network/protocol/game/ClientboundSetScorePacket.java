/*
 * Plain stand-in of Minecraft's ClientboundSetScorePacket for the stand-in host: sets or removes
 * a score holder's score in an objective on the client.
 */
package net.minecraft.network.protocol.game;

import net.minecraft.network.protocol.Packet;
import net.minecraft.server.ServerScoreboard;

/**
 * Holds the four values only; the real packet also writes them to a network buffer and hands
 * itself to the client listener.
 */
public class ClientboundSetScorePacket implements Packet<ClientGamePacketListener> {
    private final String owner;
    private final String objectiveName;
    private final int score;
    private final ServerScoreboard.Method method;

    public ClientboundSetScorePacket(ServerScoreboard.Method method, String objectiveName, String owner, int score) {
        if (method != ServerScoreboard.Method.REMOVE && objectiveName == null) {
            throw new IllegalArgumentException("Need an objective name");
        }
        this.method = method;
        this.objectiveName = objectiveName;
        this.owner = owner;
        this.score = score;
    }

    public String getOwner() {
        return owner;
    }

    public String getObjectiveName() {
        return objectiveName;
    }

    public int getScore() {
        return score;
    }

    public ServerScoreboard.Method getMethod() {
        return method;
    }
}
