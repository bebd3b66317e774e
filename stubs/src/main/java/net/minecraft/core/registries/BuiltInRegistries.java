/*
 * Plain stand-in of Minecraft's BuiltInRegistries for the stand-in host: the item, block and
 * effect registries, filled as Items, Blocks and MobEffects load.
 */
package net.minecraft.core.registries;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.MappedRegistry;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public final class BuiltInRegistries {
    /** BLOCK */
    public static final DefaultedRegistry<Block> f_256975_ = new DefaultedRegistry<>("air");
    /** ITEM */
    public static final DefaultedRegistry<Item> f_257033_ = new DefaultedRegistry<>("air");
    /** MOB_EFFECT */
    public static final MappedRegistry<MobEffect> f_256974_ = new MappedRegistry<>();

    static {
        // Blocks first: every block gets its item after the plain items are in.
        Blocks.bootstrap(f_256975_);
        Items.bootstrap(f_257033_, f_256975_);
        MobEffects.bootstrap(f_256974_);
    }

    private BuiltInRegistries() {
    }
}
