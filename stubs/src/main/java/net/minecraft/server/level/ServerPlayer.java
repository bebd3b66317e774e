/*
 * Plain stand-in of Minecraft's ServerPlayer for the stand-in host: a connected player with his
 * connection, game mode, address, respawn point, statistics, open menu and tab-list name.
 * Messages he receives print as "[to NAME] text"; sounds go to his client view, and a motion the
 * server sends him moves him as his client would.
 */
package net.minecraft.server.level;

import java.util.EnumSet;
import java.util.List;
import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.game.ClientboundPlayerInfoUpdatePacket;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraft.stats.ServerStatsCounter;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Abilities;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import stubhost.Out;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final ServerStatsCounter stats = new ServerStatsCounter();
    private int containerCounter;
    private Component menuTitle;
    private BlockPos respawnPosition;
    private ResourceKey<Level> respawnDimension = Level.f_46428_;
    private Component tabListDisplayName;
    private boolean hasTabListName;
    /** Whether his client is moving him along a motion the server sent (hurtMarked). */
    private boolean clientMoving;

    /** connection */
    public ServerGamePacketListenerImpl f_8906_;
    /** gameMode */
    public final ServerPlayerGameMode f_8941_ = new ServerPlayerGameMode();
    /** latency (ms) */
    public int f_8943_;

    public ServerPlayer(MinecraftServer server, ServerLevel level, GameProfile profile) {
        super(level, profile);
        this.server = server;
        m_21051_(net.minecraft.world.entity.ai.attributes.Attributes.f_22279_).m_22100_(0.1);
    }

    /** Plain text of a component as a client shows it: each colour code (section sign + one character) left out. */
    public static String plain(Component component) {
        return component == null ? "" : component.getString().replaceAll("\u00a7.", "");
    }

    @Override
    public MinecraftServer m_20194_() {
        return server;
    }

    /** serverLevel */
    public ServerLevel m_284548_() {
        return (ServerLevel) m_9236_();
    }

    /** getIpAddress */
    public String m_9239_() {
        return f_8906_ == null ? "local" : f_8906_.ip();
    }

    /** sendSystemMessage */
    public void m_213846_(Component message) {
        m_5661_(message, false);
    }

    /** displayClientMessage(message, actionBar): chat prints; the action bar goes to the client view. */
    @Override
    public void m_5661_(Component message, boolean actionBar) {
        if (f_8906_ != null && !f_8906_.isConnected()) {
            return;
        }
        if (actionBar) {
            f_8906_.m_9829_(new net.minecraft.network.protocol.game.ClientboundSetActionBarTextPacket(message));
        } else {
            Out.line("[to " + m_36316_().getName() + "] " + plain(message));
        }
    }

    /** playNotifySound: only this player hears it (his client view keeps the last sound). */
    @Override
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
        if (f_8906_ != null && f_8906_.isConnected()) {
            f_8906_.view().setSound(sound.toString());
        }
    }

    /** createCommandSourceStack */
    public CommandSourceStack m_20203_() {
        return CommandSourceStack.forPlayer(this);
    }

    // ---- game mode ----

    /** setGameMode: also sets the abilities the mode gives; false when it already was that mode. */
    public boolean m_143403_(GameType mode) {
        if (!f_8941_.m_143473_(mode)) {
            return false;
        }
        Abilities a = m_150110_();
        a.f_35936_ = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        a.f_35937_ = mode == GameType.CREATIVE;
        a.f_35934_ = mode == GameType.CREATIVE || mode == GameType.SPECTATOR;
        a.f_35935_ = mode == GameType.SPECTATOR || (a.f_35935_ && a.f_35936_);
        a.f_35938_ = mode != GameType.ADVENTURE && mode != GameType.SPECTATOR;
        m_6885_();
        return true;
    }

    @Override
    public boolean m_7500_() {
        return f_8941_.m_9290_() == GameType.CREATIVE;
    }

    @Override
    public boolean m_5833_() {
        return f_8941_.m_9290_() == GameType.SPECTATOR;
    }

    // ---- respawn / stats ----

    /** getRespawnPosition (null when none was set) */
    public BlockPos m_8961_() {
        return respawnPosition;
    }

    /** getRespawnDimension */
    public ResourceKey<Level> m_8963_() {
        return respawnDimension;
    }

    /** setRespawnPosition(dimension, pos, angle, forced, sendMessage) */
    public void m_9158_(ResourceKey<Level> dimension, BlockPos pos, float angle, boolean forced, boolean sendMessage) {
        this.respawnDimension = pos == null ? Level.f_46428_ : dimension;
        this.respawnPosition = pos;
    }

    /** getStats */
    public ServerStatsCounter m_8951_() {
        return stats;
    }

    // ---- menus ----

    /** openMenu: closes the open one, then opens the provider's menu. */
    @Override
    public OptionalInt m_5893_(MenuProvider provider) {
        if (provider == null) {
            return OptionalInt.empty();
        }
        if (f_36096_ != null) {
            m_6915_();
        }
        containerCounter = containerCounter % 100 + 1;
        AbstractContainerMenu menu = provider.m_7208_(containerCounter, m_150109_(), this);
        if (menu == null) {
            return OptionalInt.empty();
        }
        f_36096_ = menu;
        menuTitle = provider.m_5446_();
        return OptionalInt.of(containerCounter);
    }

    /** closeContainer: the open menu is told it was removed. */
    @Override
    public void m_6915_() {
        AbstractContainerMenu menu = f_36096_;
        f_36096_ = null;
        menuTitle = null;
        if (menu != null) {
            menu.m_6877_(this);
        }
    }

    /** Title of the open menu (null when none is open). */
    public Component menuTitle() {
        return menuTitle;
    }

    // ---- tab list ----

    /** getTabListDisplayName (Forge): the name the TabListNameFormat event gave, or null. */
    public Component getTabListDisplayName() {
        if (!hasTabListName) {
            tabListDisplayName = fireTabListName();
            hasTabListName = true;
        }
        return tabListDisplayName;
    }

    /** refreshTabListName (Forge): asks the event again and sends the new name to everyone. */
    public void refreshTabListName() {
        tabListDisplayName = fireTabListName();
        hasTabListName = true;
        server.m_6846_().m_11268_(new ClientboundPlayerInfoUpdatePacket(
                EnumSet.of(ClientboundPlayerInfoUpdatePacket.Action.UPDATE_DISPLAY_NAME), List.of(this)));
    }

    private Component fireTabListName() {
        PlayerEvent.TabListNameFormat event = new PlayerEvent.TabListNameFormat(this);
        MinecraftForge.EVENT_BUS.post(event);
        return event.getDisplayName();
    }

    // ---- tick ----

    /**
     * One tick: effects count down, a menu that is no longer valid closes, and a motion the server
     * sent (hurtMarked) moves the player as his client would, until he lands on the flat ground.
     */
    @Override
    public void m_8119_() {
        super.m_8119_();
        if (f_36096_ != null && !f_36096_.m_6875_(this)) {
            m_6915_();
        }
        if (f_19864_) {
            f_19864_ = false;
            clientMoving = true;
        }
        if (clientMoving) {
            clientMove();
        }
    }

    /** The client's step: move by the motion, then levitation or gravity, and the air's drag. */
    private void clientMove() {
        Vec3 v = m_20184_();
        m_6034_(m_20185_() + v.f_82479_, Math.max(Level.GROUND_Y, m_20186_() + v.f_82480_), m_20189_() + v.f_82481_);
        MobEffectInstance levitation = m_21124_(MobEffects.f_19620_);
        if (m_20096_() && levitation == null) {
            m_20256_(Vec3.f_82478_);
            clientMoving = false;
            return;
        }
        double vy = levitation != null
                ? v.f_82480_ + (0.05 * (levitation.m_19564_() + 1) - v.f_82480_) * 0.2
                : v.f_82480_ - 0.08;
        m_20256_(new Vec3(v.f_82479_ * 0.91, vy * 0.98, v.f_82481_ * 0.91));
    }

    @Override
    public String toString() {
        return "ServerPlayer[" + m_36316_().getName() + "]";
    }
}
