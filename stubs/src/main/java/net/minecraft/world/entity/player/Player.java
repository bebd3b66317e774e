/*
 * Plain stand-in of Minecraft's Player for the stand-in host: profile, inventory, ender chest,
 * abilities, food, experience level and the open menu.
 */
package net.minecraft.world.entity.player;

import java.util.OptionalInt;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.chat.Component;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.food.FoodData;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.item.ItemTossEvent;

public abstract class Player extends LivingEntity {
    private final GameProfile gameProfile;
    private final Inventory inventory = new Inventory(this);
    private final SimpleContainer enderChestInventory = new SimpleContainer(27);
    private final Abilities abilities = new Abilities();
    private final FoodData foodData = new FoodData();

    /** experienceLevel */
    public int f_36078_;
    /** containerMenu: the open menu, null when none is open. */
    public AbstractContainerMenu f_36096_;

    protected Player(Level level, GameProfile gameProfile) {
        super(level);
        this.gameProfile = gameProfile;
        this.uuid = gameProfile.getId();
    }

    /** getGameProfile */
    public GameProfile m_36316_() {
        return gameProfile;
    }

    /** getInventory */
    public Inventory m_150109_() {
        return inventory;
    }

    /** getEnderChestInventory */
    public SimpleContainer m_36327_() {
        return enderChestInventory;
    }

    /** getAbilities */
    public Abilities m_150110_() {
        return abilities;
    }

    /** onUpdateAbilities: sends the abilities to the client; nothing to recompute here. */
    public void m_6885_() {
    }

    /** getFoodData */
    public FoodData m_36324_() {
        return foodData;
    }

    /** giveExperienceLevels */
    public void m_6749_(int levels) {
        f_36078_ = Math.max(0, f_36078_ + levels);
    }

    /** isCreative */
    public abstract boolean m_7500_();

    /** isSpectator */
    public abstract boolean m_5833_();

    @Override
    public ItemStack m_21120_(InteractionHand hand) {
        return hand == InteractionHand.MAIN_HAND ? inventory.m_36056_() : inventory.f_35976_.get(0);
    }

    /**
     * drop(stack, includeThrowerName): throws the stack in front of the player as an item entity.
     * ItemTossEvent comes first (as on Forge): when it is cancelled the item is not spawned and null
     * is returned.
     */
    public ItemEntity m_36176_(ItemStack stack, boolean includeThrowerName) {
        if (stack.m_41619_()) {
            return null;
        }
        ItemEntity entity = new ItemEntity(m_9236_(), m_20185_(), m_146892_().f_82480_ - 0.3, m_20189_(), stack);
        if (MinecraftForge.EVENT_BUS.post(new ItemTossEvent(entity, this))) {
            return null;
        }
        if (m_9236_() instanceof net.minecraft.server.level.ServerLevel level) {
            level.addFreshEntity(entity);
        }
        return entity;
    }

    /** openMenu */
    public OptionalInt m_5893_(MenuProvider provider) {
        return OptionalInt.empty();
    }

    /** closeContainer */
    public void m_6915_() {
        f_36096_ = null;
    }

    /** displayClientMessage(message, actionBar) */
    public void m_5661_(Component message, boolean actionBar) {
    }

    /** playNotifySound: only this player hears it; the host has no sound output. */
    public void m_6330_(SoundEvent sound, SoundSource source, float volume, float pitch) {
    }

    @Override
    protected String typeName() {
        return "player";
    }

    @Override
    public Component m_7755_() {
        return Component.m_237113_(gameProfile.getName());
    }
}
