package com.galdarel.gui;

import com.mojang.authlib.GameProfile;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtUtils;
import net.minecraft.nbt.StringTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/** Minimal builder for chest-item icons: a stack plus a name and lore. */
public final class IconBuilder {

    private final ItemStack stack;
    private final List<Component> lore = new ArrayList<>();

    private IconBuilder(Item item) {
        this.stack = new ItemStack(item);
    }

    private IconBuilder(ItemStack base) {
        // Copy so any shared template stack is never mutated by this icon.
        this.stack = base.m_41777_();
    }

    public static IconBuilder of(Item item) {
        return new IconBuilder(item);
    }

    /** Start from an existing stack (e.g. a player skull carrying skin NBT). */
    public static IconBuilder of(ItemStack base) {
        return new IconBuilder(base);
    }

    /**
     * A player-head icon. Sets SkullOwner directly on the player_head item.
     * Pass null for a plain skull when the profile isn't available.
     */
    public static IconBuilder playerHead(GameProfile profile) {
        IconBuilder b = new IconBuilder(Items.f_42680_);
        if (profile != null) {
            b.stack.m_41784_().m_128365_("SkullOwner",
                    NbtUtils.m_129230_(new CompoundTag(), profile));
        }
        return b;
    }

    public IconBuilder name(String literal, ChatFormatting... formatting) {
        stack.m_41714_(Component.m_237113_(literal).m_130944_(formatting));
        return this;
    }

    public IconBuilder lore(String line, ChatFormatting... formatting) {
        lore.add(Component.m_237113_(line).m_130944_(formatting));
        return this;
    }

    /** Stack count shown on the icon, clamped to 1..99. */
    public IconBuilder amount(int count) {
        stack.m_41764_(Math.max(1, Math.min(99, count)));
        return this;
    }

    public ItemStack build() {
        if (!lore.isEmpty()) {
            ListTag loreTag = new ListTag();
            for (Component line : lore) {
                loreTag.add(StringTag.m_129297_(Component.Serializer.m_130703_(line)));
            }
            stack.m_41698_("display").m_128365_("Lore", loreTag);
        }
        return stack;
    }
}
