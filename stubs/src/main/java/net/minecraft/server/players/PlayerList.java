/*
 * Plain stand-in of Minecraft's PlayerList for the stand-in host: the connected players, the
 * operators and the whitelist; it places a joining player (tab-list packets to everyone,
 * PlayerLoggedInEvent) and takes a leaving one off (PlayerLoggedOutEvent, tab-list removal).
 */
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.mojang.authlib.GameProfile;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoRemovePacket;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;

public class PlayerList {
    private final MinecraftServer server;
    private final List<ServerPlayer> players = new ArrayList<>();
    private final List<ServerPlayer> pendingRemoval = new ArrayList<>();
    /** The players who left, as their data was saved: a new join of the same UUID reads it back. */
    private final Map<UUID, ServerPlayer> savedPlayers = new HashMap<>();
    private final UserWhiteList whitelist = new UserWhiteList();
    private final ServerOpList ops = new ServerOpList();
    private final int maxPlayers;
    private final int viewDistance = 10;
    /** white-list of server.properties (off unless the stand-in host runs with -Dwhite-list=true). */
    private boolean doWhiteList = Boolean.getBoolean("white-list");

    public PlayerList(MinecraftServer server, int maxPlayers) {
        this.server = server;
        this.maxPlayers = maxPlayers;
    }

    // ---- players ----

    /** getPlayers */
    public List<ServerPlayer> m_11314_() {
        return players;
    }

    /** getPlayerCount */
    public int m_11309_() {
        return players.size();
    }

    /** getMaxPlayers */
    public int m_11310_() {
        return maxPlayers;
    }

    /** getViewDistance */
    public int m_11312_() {
        return viewDistance;
    }

    /** getPlayer(uuid) */
    public ServerPlayer m_11259_(UUID uuid) {
        for (ServerPlayer p : players) {
            if (p.m_20148_().equals(uuid)) {
                return p;
            }
        }
        return null;
    }

    /** getPlayerByName (any case) */
    public ServerPlayer m_11255_(String name) {
        for (ServerPlayer p : players) {
            if (p.m_36316_().getName().equalsIgnoreCase(name)) {
                return p;
            }
        }
        return null;
    }

    /**
     * placeNewPlayer: the player enters his level and the list; everyone's tab list gets him, he gets
     * everyone; then PlayerLoggedInEvent.
     */
    public void placeNewPlayer(ServerPlayer player) {
        server.m_129927_().m_10991_(player.m_36316_());
        player.m_284548_().addFreshEntity(player);
        players.add(player);
        EnumSet<ClientboundPlayerInfoUpdatePacket.Action> init = EnumSet.of(
                ClientboundPlayerInfoUpdatePacket.Action.ADD_PLAYER,
                ClientboundPlayerInfoUpdatePacket.Action.UPDATE_GAME_MODE,
                ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LISTED,
                ClientboundPlayerInfoUpdatePacket.Action.UPDATE_LATENCY,
                ClientboundPlayerInfoUpdatePacket.Action.UPDATE_DISPLAY_NAME);
        m_11268_(new ClientboundPlayerInfoUpdatePacket(init, List.of(player)));
        player.f_8906_.m_9829_(new ClientboundPlayerInfoUpdatePacket(init, new ArrayList<>(players)));
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
    }

    /** remove: PlayerLoggedOutEvent, then the player leaves his level, the list and every tab list. */
    public void m_11286_(ServerPlayer player) {
        if (!players.contains(player)) {
            return;
        }
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedOutEvent(player));
        if (player.f_36096_ != null) {
            player.m_6915_();
        }
        savePlayer(player);
        player.m_146870_();
        players.remove(player);
        m_11268_(new ClientboundPlayerInfoRemovePacket(List.of(player.m_20148_())));
    }

    /** The connection of the player closed (kick): he is removed once the current action ends. */
    public void disconnected(ServerPlayer player) {
        if (!pendingRemoval.contains(player)) {
            pendingRemoval.add(player);
        }
    }

    /**
     * Removes the players whose connection closed (the host calls it after each action): "NAME left
     * the game" to the others, then {@link #m_11286_}.
     */
    public void removeDisconnected() {
        while (!pendingRemoval.isEmpty()) {
            ServerPlayer player = pendingRemoval.remove(0);
            m_240416_(Component.m_237113_(player.m_36316_().getName() + " left the game")
                    .m_130940_(ChatFormatting.YELLOW), false);
            m_11286_(player);
        }
    }

    // ---- messages / packets ----

    /** broadcastAll(packet) */
    public void m_11268_(Packet<?> packet) {
        for (ServerPlayer p : new ArrayList<>(players)) {
            p.f_8906_.m_9829_(packet);
        }
    }

    /** broadcastSystemMessage(message, actionBar): the console and every player get it. */
    public void m_240416_(Component message, boolean actionBar) {
        server.m_213846_(message);
        for (ServerPlayer p : new ArrayList<>(players)) {
            p.m_5661_(message, actionBar);
        }
    }

    // ---- operators ----

    /** op */
    public void m_5749_(GameProfile profile) {
        ops.m_11381_(new ServerOpListEntry(profile));
    }

    /** deop */
    public void m_5750_(GameProfile profile) {
        ops.m_11393_(profile);
    }

    /** isOp */
    public boolean m_11303_(GameProfile profile) {
        return ops.m_11396_(profile);
    }

    // ---- whitelist ----

    /** getWhiteList */
    public UserWhiteList m_11305_() {
        return whitelist;
    }

    /** isUsingWhitelist */
    public boolean m_11311_() {
        return doWhiteList;
    }

    /** setUsingWhiteList */
    public void m_11275_(boolean on) {
        this.doWhiteList = on;
    }

    /** isWhiteListed: true when the whitelist is off, or the profile is on it, or is an op. */
    public boolean m_11294_(GameProfile profile) {
        return !doWhiteList || ops.m_11396_(profile) || whitelist.m_11453_(profile);
    }

    // ---- saving ----

    /** saveAll: writes every player's data file. */
    public void m_11302_() {
        for (ServerPlayer p : players) {
            savePlayer(p);
        }
    }

    private void savePlayer(ServerPlayer player) {
        server.savePlayerData(player);
        savedPlayers.put(player.m_20148_(), player);
    }

    /** The saved state of a player who left (null when none), taken for his new join. */
    public ServerPlayer takeSaved(UUID uuid) {
        return savedPlayers.remove(uuid);
    }
}
