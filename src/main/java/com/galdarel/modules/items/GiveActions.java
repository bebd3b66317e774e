/*
 * Gives items to a target player, either by registry id with a count or as one of three fixed
 * kits. Afterwards it tells the staff player and the target, then writes an ActionLogger entry
 * under the items category. giveItem parses the id, defaulting the namespace to minecraft, and
 * looks it up in BuiltInRegistries.f_257033_. It then splits the clamped amount into stacks no
 * larger than the item's m_41741_. giveKit finds a kit by id, ignoring case, and hands out copies
 * of its stacks. Both pass each stack to the target's m_150109_().m_36054_, then send whatever is
 * left in it to m_36176_.
 */
package com.galdarel.modules.items;

import com.galdarel.modules.logging.ActionLogger;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.ChatFormatting;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;

/**
 * Dar items por ID y kits predefinidos a un jugador. Todas las acciones dejan
 * log en {@link ActionLogger} y notifican al staff.
 */
public final class GiveActions {
    /** Kit predefinido. */
    public record Kit(String id, String label, List<ItemStack> items) {}

    private GiveActions() {}

    /** Kits disponibles. */
    public static List<Kit> kits() {
        // Builds a new list and new ItemStack objects on every call, so each giveKit lookup
        // rebuilds all three kits.
        List<Kit> kits = new ArrayList<>();
        kits.add(new Kit("inicio", "Kit Inicio", List.of(
                new ItemStack(Items.f_42425_),
                new ItemStack(Items.f_42427_),
                new ItemStack(Items.f_42428_),
                new ItemStack(Items.f_42426_),
                new ItemStack(Items.f_42406_, 16),
                new ItemStack(Items.f_42000_, 32),
                new ItemStack(Items.f_41837_, 16))));
        kits.add(new Kit("constructor", "Kit Constructor", List.of(
                new ItemStack(Items.f_41905_, 64),
                new ItemStack(Items.f_42647_, 64),
                new ItemStack(Items.f_41904_, 64),
                new ItemStack(Items.f_42246_, 64),
                new ItemStack(Items.f_42000_, 64),
                new ItemStack(Items.f_42340_, 64))));
        kits.add(new Kit("pvp", "Kit PvP", List.of(
                new ItemStack(Items.f_42383_),
                new ItemStack(Items.f_42468_),
                new ItemStack(Items.f_42469_),
                new ItemStack(Items.f_42470_),
                new ItemStack(Items.f_42471_),
                new ItemStack(Items.f_42436_, 8),
                new ItemStack(Items.f_42580_, 32),
                new ItemStack(Items.f_42584_, 4))));
        return kits;
    }

    /** Da {@code count} unidades del item por id al jugador objetivo. */
    @SuppressWarnings("null")
    public static boolean giveItem(ServerPlayer staff, ServerPlayer target, String itemId, int count) {
        ResourceLocation id;
        try {
            // Ids without a colon get the minecraft namespace, e.g. diamond becomes
            // minecraft:diamond; any exception thrown while parsing an invalid id becomes a false
            // return.
            id = itemId.contains(":") ? new ResourceLocation(itemId) : new ResourceLocation("minecraft", itemId);
        } catch (Exception e) {
            return false;
        }
        Item item = BuiltInRegistries.f_257033_.m_7745_(id);
        // An id that resolves to Items.f_41852_ counts as unknown; nothing is given, messaged or
        // logged.
        if (item == Items.f_41852_) {
            return false;
        }
        // Held at 1 or more so each loop pass below removes at least one unit.
        int maxStack = Math.max(1, new ItemStack(item).m_41741_());
        // Clamps the amount to between 1 and 64 stacks' worth; e.g. a count of 0 or less gives 1,
        // and 5000 gives 4096 for a 64-stack item or 1024 for a 16-stack item.
        int amount = Math.max(1, Math.min(maxStack * 64, count));
        int remaining = amount;
        while (remaining > 0) {
            // Example: 100 of a 64-stack item goes out as a stack of 64 and then one of 36.
            int stackSize = Math.min(maxStack, remaining);
            ItemStack stack = new ItemStack(item, stackSize);
            // Lo que no cabe en el inventario cae a los pies del jugador.
            target.m_150109_().m_36054_(stack);
            if (!stack.m_41619_()) target.m_36176_(stack, false);
            remaining -= stackSize;
        }
        // Messages and log use only the path part of the id, so the namespace is dropped, e.g. the
        // action give_diamond_x64.
        notify(staff, "Diste " + amount + "x " + id.m_135815_() + " a " + target.m_36316_().getName() + ".");
        target.m_213846_(Component.m_237113_("Recibiste " + amount + "x " + id.m_135815_() + ".")
                .m_130940_(ChatFormatting.GREEN));
        ActionLogger.log(staff, target.m_20148_(), target.m_36316_().getName(), "items",
                "give_" + id.m_135815_() + "_x" + amount);
        return true;
    }

    /** Da el kit indicado al jugador objetivo. */
    @SuppressWarnings("null")
    public static boolean giveKit(ServerPlayer staff, ServerPlayer target, String kitId) {
        // Matching ignores case, so PVP finds the pvp kit; an unknown id returns false with no
        // message or log.
        Kit kit = kits().stream().filter(k -> k.id().equalsIgnoreCase(kitId)).findFirst().orElse(null);
        if (kit == null) {
            return false;
        }
        for (ItemStack stack : kit.items()) {
            // Each kit stack is copied first, and the leftover check below reads the copy passed
            // to m_36054_.
            ItemStack copy = stack.m_41777_();
            target.m_150109_().m_36054_(copy);
            if (!copy.m_41619_()) target.m_36176_(copy, false);
        }
        notify(staff, "Diste el '" + kit.label() + "' a " + target.m_36316_().getName() + ".");
        target.m_213846_(Component.m_237113_("Recibiste el " + kit.label() + ".")
                .m_130940_(ChatFormatting.GREEN));
        ActionLogger.log(staff, target.m_20148_(), target.m_36316_().getName(), "items", "kit_" + kit.id());
        return true;
    }

    /**
     * Same staff message format as the inventory actions: a gold [AdminPanel] tag followed by gray
     * text.
     */
    private static void notify(ServerPlayer staff, String message) {
        staff.m_213846_(Component.m_237113_("[AdminPanel] ").m_130940_(ChatFormatting.GOLD)
                .m_7220_(Component.m_237113_(message).m_130940_(ChatFormatting.GRAY)));
    }
}
