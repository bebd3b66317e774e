/*
 * Plain stand-in of Minecraft's Blocks for the stand-in host: each block the code names, under
 * its real id.
 */
package net.minecraft.world.level.block;

import net.minecraft.core.DefaultedRegistry;

public final class Blocks {
    private static final java.util.Map<String, Block> BY_ID = new java.util.LinkedHashMap<>();

    /** air */
    public static final Block f_50016_ = block("air");

    /** stone */
    public static final Block f_50069_ = block("stone");

    /** granite */
    public static final Block f_50122_ = block("granite");

    /** diorite */
    public static final Block f_50228_ = block("diorite");

    /** andesite */
    public static final Block f_50334_ = block("andesite");

    /** cobblestone */
    public static final Block f_50652_ = block("cobblestone");

    /** gold_ore */
    public static final Block f_49995_ = block("gold_ore");

    /** nether_gold_ore */
    public static final Block f_49998_ = block("nether_gold_ore");

    /** lapis_ore */
    public static final Block f_50059_ = block("lapis_ore");

    /** diamond_ore */
    public static final Block f_50089_ = block("diamond_ore");

    /** netherrack */
    public static final Block f_50134_ = block("netherrack");

    /** basalt */
    public static final Block f_50137_ = block("basalt");

    /** redstone_ore */
    public static final Block f_50173_ = block("redstone_ore");

    /** emerald_ore */
    public static final Block f_50264_ = block("emerald_ore");

    /** ancient_debris */
    public static final Block f_50722_ = block("ancient_debris");

    /** blackstone */
    public static final Block f_50730_ = block("blackstone");

    /** deepslate_gold_ore */
    public static final Block f_152467_ = block("deepslate_gold_ore");

    /** deepslate_lapis_ore */
    public static final Block f_152472_ = block("deepslate_lapis_ore");

    /** deepslate_redstone_ore */
    public static final Block f_152473_ = block("deepslate_redstone_ore");

    /** deepslate_diamond_ore */
    public static final Block f_152474_ = block("deepslate_diamond_ore");

    /** deepslate_emerald_ore */
    public static final Block f_152479_ = block("deepslate_emerald_ore");

    /** tuff */
    public static final Block f_152496_ = block("tuff");

    /** deepslate */
    public static final Block f_152550_ = block("deepslate");

    /** cobbled_deepslate */
    public static final Block f_152551_ = block("cobbled_deepslate");


    private Blocks() {
    }

    /**
     * This stub only records each block under its id, so these blocks reach a registry only when
     * bootstrap is called, unlike Minecraft's Blocks, where each field's initializer registers its
     * block in the block registry.
     */
    private static Block block(String id) {
        Block block = new Block();
        BY_ID.put(id, block);
        return block;
    }

    /** Fills the block registry with the blocks above. */
    public static void bootstrap(DefaultedRegistry<Block> registry) {
        for (java.util.Map.Entry<String, Block> e : BY_ID.entrySet()) {
            registry.register(e.getKey(), e.getValue());
        }
    }
}
