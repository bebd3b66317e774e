/*
 * Plain stand-in of Minecraft's ClientboundPlayerInfoRemovePacket for the stand-in host: takes
 * players off the client's tab list.
 */
package net.minecraft.network.protocol.game;

import java.util.List;
import java.util.UUID;

import net.minecraft.network.protocol.Packet;

public record ClientboundPlayerInfoRemovePacket(List<UUID> profileIds) implements Packet<ClientGamePacketListener> {
    public ClientboundPlayerInfoRemovePacket {
        profileIds = List.copyOf(profileIds);
    }
}
