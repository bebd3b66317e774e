/*
 * Plain stand-in of Minecraft's ClientboundPlayerInfoUpdatePacket for the stand-in host: adds or
 * updates players on the client's tab list (profile, listed, game mode, display name),
 * as they are when the packet is made.
 */
package net.minecraft.network.protocol.game;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.GameType;

public class ClientboundPlayerInfoUpdatePacket implements Packet<ClientGamePacketListener> {
    private final EnumSet<ClientboundPlayerInfoUpdatePacket.Action> actions;
    private final List<ClientboundPlayerInfoUpdatePacket.Entry> entries;

    public ClientboundPlayerInfoUpdatePacket(EnumSet<ClientboundPlayerInfoUpdatePacket.Action> actions,
                                             Collection<ServerPlayer> players) {
        this.actions = EnumSet.copyOf(actions);
        this.entries = new ArrayList<>(players.size());
        for (ServerPlayer player : players) {
            entries.add(new ClientboundPlayerInfoUpdatePacket.Entry(player.m_20148_(), player.m_36316_(), true,
                    player.f_8941_.m_9290_(), player.getTabListDisplayName()));
        }
    }

    public EnumSet<ClientboundPlayerInfoUpdatePacket.Action> actions() {
        return actions;
    }

    public List<ClientboundPlayerInfoUpdatePacket.Entry> entries() {
        return entries;
    }

    /** ClientboundPlayerInfoUpdatePacket.Action: which parts of an entry the packet carries. */
    public enum Action {
        ADD_PLAYER,
        UPDATE_GAME_MODE,
        UPDATE_LISTED,
        UPDATE_LATENCY,
        UPDATE_DISPLAY_NAME
    }

    /** ClientboundPlayerInfoUpdatePacket.Entry: one player's tab-list data. */
    public record Entry(UUID profileId, GameProfile profile, boolean listed, GameType gameMode,
                        Component displayName) {
    }
}
