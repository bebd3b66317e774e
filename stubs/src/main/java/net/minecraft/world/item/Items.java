/*
 * Plain stand-in of Minecraft's Items for the stand-in host: each item the code names, under its
 * real id. Every block of Blocks also gets its item, as in the game.
 */
package net.minecraft.world.item;

import net.minecraft.core.DefaultedRegistry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;

/**
 * Builds each named item as a plain Item that carries only a max stack size, 64 unless given, and
 * records it by id in declaration order. Nothing enters the item registry until bootstrap copies
 * these entries and then adds an item for each block id still missing. Unlike the game, which
 * registers every item while this class initializes and gives items durability, food and other
 * properties, this stub registers only on bootstrap, and its items differ only by stack size.
 */
public final class Items {
    private static final java.util.Map<String, Item> BY_ID = new java.util.LinkedHashMap<>();

    /** air */
    public static final Item f_41852_ = item("air");

    /** bedrock */
    public static final Item f_41829_ = item("bedrock");

    /** oak_log */
    public static final Item f_41837_ = item("oak_log");

    /** note_block */
    public static final Item f_41859_ = item("note_block");

    /** piston */
    public static final Item f_41869_ = item("piston");

    /** lime_wool */
    public static final Item f_41875_ = item("lime_wool");

    /** glass */
    public static final Item f_41904_ = item("glass");

    /** stone */
    public static final Item f_41905_ = item("stone");

    /** red_wool */
    public static final Item f_41937_ = item("red_wool");

    /** comparator */
    public static final Item f_41963_ = item("comparator");

    /** ice */
    public static final Item f_41980_ = item("ice");

    /** tnt */
    public static final Item f_41996_ = item("tnt");

    /** bookshelf */
    public static final Item f_41997_ = item("bookshelf");

    /** torch */
    public static final Item f_42000_ = item("torch");

    /** chest */
    public static final Item f_42009_ = item("chest");

    /** diamond_ore */
    public static final Item f_42010_ = item("diamond_ore");

    /** iron_bars */
    public static final Item f_42025_ = item("iron_bars");

    /** netherrack */
    public static final Item f_42048_ = item("netherrack");

    /** soul_sand */
    public static final Item f_42049_ = item("soul_sand");

    /** glowstone */
    public static final Item f_42054_ = item("glowstone");

    /** beacon */
    public static final Item f_42065_ = item("beacon");

    /** end_stone */
    public static final Item f_42102_ = item("end_stone");

    /** ender_chest */
    public static final Item f_42108_ = item("ender_chest");

    /** emerald_block */
    public static final Item f_42110_ = item("emerald_block");

    /** command_block */
    public static final Item f_42116_ = item("command_block");

    /** barrier */
    public static final Item f_42127_ = item("barrier");

    /** redstone_block */
    public static final Item f_42153_ = item("redstone_block");

    /** hopper */
    public static final Item f_42155_ = item("hopper");

    /** orange_stained_glass_pane */
    public static final Item f_42177_ = item("orange_stained_glass_pane");

    /** lime_stained_glass_pane */
    public static final Item f_42181_ = item("lime_stained_glass_pane");

    /** gray_stained_glass_pane */
    public static final Item f_42183_ = item("gray_stained_glass_pane");

    /** light_gray_stained_glass_pane */
    public static final Item f_42184_ = item("light_gray_stained_glass_pane");

    /** red_stained_glass_pane */
    public static final Item f_42190_ = item("red_stained_glass_pane");

    /** black_stained_glass_pane */
    public static final Item f_42191_ = item("black_stained_glass_pane");

    /** packed_ice */
    public static final Item f_42201_ = item("packed_ice");

    /** sunflower */
    public static final Item f_42206_ = item("sunflower");

    /** bricks */
    public static final Item f_42246_ = item("bricks");

    /** grass_block */
    public static final Item f_42276_ = item("grass_block");

    /** scaffolding */
    public static final Item f_42340_ = item("scaffolding");

    /** iron_door */
    public static final Item f_42341_ = item("iron_door");

    /** oak_door */
    public static final Item f_42342_ = item("oak_door");

    /** repeater */
    public static final Item f_42350_ = item("repeater");

    /** blue_ice */
    public static final Item f_42363_ = item("blue_ice");

    /** conduit */
    public static final Item f_42364_ = item("conduit");

    /** iron_sword */
    public static final Item f_42383_ = item("iron_sword", 1);

    /** iron_pickaxe */
    public static final Item f_42385_ = item("iron_pickaxe", 1);

    /** iron_axe */
    public static final Item f_42386_ = item("iron_axe", 1);

    /** netherite_sword */
    public static final Item f_42393_ = item("netherite_sword", 1);

    /** stick */
    public static final Item f_42398_ = item("stick");

    /** feather */
    public static final Item f_42402_ = item("feather");

    /** bread */
    public static final Item f_42406_ = item("bread");

    /** apple */
    public static final Item f_42410_ = item("apple");

    /** arrow */
    public static final Item f_42412_ = item("arrow");

    /** coal */
    public static final Item f_42413_ = item("coal");

    /** diamond */
    public static final Item f_42415_ = item("diamond");

    /** wooden_pickaxe */
    public static final Item f_42422_ = item("wooden_pickaxe", 1);

    /** wooden_axe */
    public static final Item f_42423_ = item("wooden_axe", 1);

    /** stone_sword */
    public static final Item f_42425_ = item("stone_sword", 1);

    /** stone_shovel */
    public static final Item f_42426_ = item("stone_shovel", 1);

    /** stone_pickaxe */
    public static final Item f_42427_ = item("stone_pickaxe", 1);

    /** stone_axe */
    public static final Item f_42428_ = item("stone_axe", 1);

    /** golden_pickaxe */
    public static final Item f_42432_ = item("golden_pickaxe", 1);

    /** golden_apple */
    public static final Item f_42436_ = item("golden_apple");

    /** enchanted_golden_apple */
    public static final Item f_42437_ = item("enchanted_golden_apple");

    /** oak_sign */
    public static final Item f_42438_ = item("oak_sign", 16);

    /** water_bucket */
    public static final Item f_42447_ = item("water_bucket", 1);

    /** lava_bucket */
    public static final Item f_42448_ = item("lava_bucket", 1);

    /** redstone */
    public static final Item f_42451_ = item("redstone");

    /** milk_bucket */
    public static final Item f_42455_ = item("milk_bucket", 1);

    /** leather_boots */
    public static final Item f_42463_ = item("leather_boots", 1);

    /** iron_helmet */
    public static final Item f_42468_ = item("iron_helmet", 1);

    /** iron_chestplate */
    public static final Item f_42469_ = item("iron_chestplate", 1);

    /** iron_leggings */
    public static final Item f_42470_ = item("iron_leggings", 1);

    /** iron_boots */
    public static final Item f_42471_ = item("iron_boots", 1);

    /** golden_helmet */
    public static final Item f_42476_ = item("golden_helmet", 1);

    /** netherite_chestplate */
    public static final Item f_42481_ = item("netherite_chestplate", 1);

    /** gray_dye */
    public static final Item f_42490_ = item("gray_dye");

    /** red_dye */
    public static final Item f_42497_ = item("red_dye");

    /** black_dye */
    public static final Item f_42498_ = item("black_dye");

    /** sugar */
    public static final Item f_42501_ = item("sugar");

    /** paper */
    public static final Item f_42516_ = item("paper");

    /** book */
    public static final Item f_42517_ = item("book");

    /** slime_ball */
    public static final Item f_42518_ = item("slime_ball");

    /** chest_minecart */
    public static final Item f_42519_ = item("chest_minecart", 1);

    /** compass */
    public static final Item f_42522_ = item("compass");

    /** clock */
    public static final Item f_42524_ = item("clock");

    /** glowstone_dust */
    public static final Item f_42525_ = item("glowstone_dust");

    /** pufferfish */
    public static final Item f_42529_ = item("pufferfish");

    /** ink_sac */
    public static final Item f_42532_ = item("ink_sac");

    /** orange_dye */
    public static final Item f_42536_ = item("orange_dye");

    /** lime_dye */
    public static final Item f_42540_ = item("lime_dye");

    /** magma_cream */
    public static final Item f_42542_ = item("magma_cream");

    /** brewing_stand */
    public static final Item f_42543_ = item("brewing_stand");

    /** ender_eye */
    public static final Item f_42545_ = item("ender_eye");

    /** glistering_melon_slice */
    public static final Item f_42546_ = item("glistering_melon_slice");

    /** red_bed */
    public static final Item f_42570_ = item("red_bed", 1);

    /** cooked_beef */
    public static final Item f_42580_ = item("cooked_beef");

    /** cooked_chicken */
    public static final Item f_42582_ = item("cooked_chicken");

    /** ender_pearl */
    public static final Item f_42584_ = item("ender_pearl", 16);

    /** ghast_tear */
    public static final Item f_42586_ = item("ghast_tear");

    /** glass_bottle */
    public static final Item f_42590_ = item("glass_bottle");

    /** blaze_powder */
    public static final Item f_42593_ = item("blaze_powder");

    /** experience_bottle */
    public static final Item f_42612_ = item("experience_bottle");

    /** writable_book */
    public static final Item f_42614_ = item("writable_book", 1);

    /** written_book */
    public static final Item f_42615_ = item("written_book", 16);

    /** emerald */
    public static final Item f_42616_ = item("emerald");

    /** oak_planks */
    public static final Item f_42647_ = item("oak_planks");

    /** rabbit_foot */
    public static final Item f_42648_ = item("rabbit_foot");

    /** lead */
    public static final Item f_42655_ = item("lead");

    /** name_tag */
    public static final Item f_42656_ = item("name_tag");

    /** map */
    public static final Item f_42676_ = item("map");

    /** golden_carrot */
    public static final Item f_42677_ = item("golden_carrot");

    /** skeleton_skull */
    public static final Item f_42678_ = item("skeleton_skull");

    /** wither_skeleton_skull */
    public static final Item f_42679_ = item("wither_skeleton_skull");

    /** player_head */
    public static final Item f_42680_ = item("player_head");

    /** zombie_head */
    public static final Item f_42681_ = item("zombie_head");

    /** nether_star */
    public static final Item f_42686_ = item("nether_star");

    /** firework_rocket */
    public static final Item f_42688_ = item("firework_rocket");

    /** tnt_minecart */
    public static final Item f_42693_ = item("tnt_minecart", 1);

    /** prismarine_shard */
    public static final Item f_42695_ = item("prismarine_shard");

    /** music_disc_13 */
    public static final Item f_42701_ = item("music_disc_13", 1);

    /** phantom_membrane */
    public static final Item f_42714_ = item("phantom_membrane");

    /** spectral_arrow */
    public static final Item f_42737_ = item("spectral_arrow");

    /** shield */
    public static final Item f_42740_ = item("shield", 1);

    /** elytra */
    public static final Item f_42741_ = item("elytra", 1);

    /** shulker_shell */
    public static final Item f_42748_ = item("shulker_shell");

    /** knowledge_book */
    public static final Item f_42750_ = item("knowledge_book", 1);

    /** composter */
    public static final Item f_42767_ = item("composter");

    /** bell */
    public static final Item f_42777_ = item("bell");

    /** lodestone */
    public static final Item f_42790_ = item("lodestone");

    /** lightning_rod */
    public static final Item f_151041_ = item("lightning_rod");

    /** glow_ink_sac */
    public static final Item f_151056_ = item("glow_ink_sac");

    /** bundle */
    public static final Item f_151058_ = item("bundle", 1);

    /** spyglass */
    public static final Item f_151059_ = item("spyglass", 1);

    /** recovery_compass */
    public static final Item f_220211_ = item("recovery_compass");


    private Items() {
    }

    private static Item item(String id) {
        return item(id, 64);
    }

    private static Item item(String id, int maxStackSize) {
        Item item = new Item(new Item.Properties().m_41487_(maxStackSize));
        BY_ID.put(id, item);
        return item;
    }

    /** Fills the item registry: the items above, then an item for each block that has none. */
    public static void bootstrap(DefaultedRegistry<Item> registry, DefaultedRegistry<Block> blocks) {
        // Must run before any lookup of an item by id, because in this stub class initialization
        // alone leaves the registry empty.
        for (java.util.Map.Entry<String, Item> e : BY_ID.entrySet()) {
            registry.register(e.getKey(), e.getValue());
        }
        for (ResourceLocation id : blocks.m_6566_()) {
            // Every block without a same-named item gets a plain Item that stacks to 64. In the
            // game, block items are BlockItem instances that place their block, and some blocks,
            // such as water or fire, have no item at all.
            if (!registry.m_7804_(id)) {
                registry.register(id.toString(), new Item(new Item.Properties()));
            }
        }
    }
}
