/*
 * Plain stand-in of Minecraft's ServerGamePacketListenerImpl for the stand-in host: a player's
 * connection. What the server sends the player goes to his client-side view
 * (stubhost.PlayerView); a disconnect prints the kick and takes the player off the server.
 */
package net.minecraft.server.network;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import stubhost.PlayerView;

public class ServerGamePacketListenerImpl {
    /** player */
    public ServerPlayer f_9743_;
    private final PlayerView view;
    private final String ip;
    private boolean connected = true;

    public ServerGamePacketListenerImpl(ServerPlayer player, String ip) {
        this.f_9743_ = player;
        this.ip = ip;
        this.view = new PlayerView(player);
        player.f_8906_ = this;
    }

    /** The client-side view of this player (the host reads it for `hud`). */
    public PlayerView view() {
        return view;
    }

    /** The player's address, as the login saw it. */
    public String ip() {
        return ip;
    }

    public boolean isConnected() {
        return connected;
    }

    /** send */
    public void m_9829_(Packet<?> packet) {
        if (connected && packet != null) {
            view.accept(packet);
        }
    }

    /** disconnect(reason): prints the kick; the player leaves the server at the end of the action. */
    public void m_9942_(Component reason) {
        if (!connected) {
            return;
        }
        connected = false;
        stubhost.Out.line("[kick " + f_9743_.m_36316_().getName() + "] " + ServerPlayer.plain(reason));
        f_9743_.m_20194_().m_6846_().disconnected(f_9743_);
    }

    /** The player closes his connection (he leaves); nothing more is sent to him. */
    public void close() {
        if (connected) {
            connected = false;
            f_9743_.m_20194_().m_6846_().disconnected(f_9743_);
        }
    }

    /** teleport(x, y, z, yRot, xRot) */
    public void m_9774_(double x, double y, double z, float yRot, float xRot) {
        f_9743_.m_7678_(x, y, z, yRot, xRot);
    }
}
