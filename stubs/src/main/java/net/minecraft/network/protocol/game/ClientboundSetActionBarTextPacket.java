/*
 * Plain stand-in of Minecraft's ClientboundSetActionBarTextPacket for the stand-in host: the text
 * over the hotbar.
 */
package net.minecraft.network.protocol.game;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;

public class ClientboundSetActionBarTextPacket implements Packet<ClientGamePacketListener> {
    private final Component text;

    public ClientboundSetActionBarTextPacket(Component text) {
        this.text = text;
    }

    public Component getText() {
        return text;
    }
}
