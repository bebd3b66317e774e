/*
 * Plain stand-in of Minecraft's ItemStack for the stand-in host: an item, a count and an optional
 * NBT tag; the custom name and lore live in the tag's "display" compound as JSON text, as in the
 * game.
 */
package net.minecraft.world.item;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;

public final class ItemStack {
    /** EMPTY */
    public static final ItemStack f_41583_ = new ItemStack((Item) null);

    private final Item item;
    private int count;
    private CompoundTag tag;

    public ItemStack(Item item) {
        this(item, 1);
    }

    public ItemStack(Item item, int count) {
        this.item = item;
        this.count = count;
    }

    /** of(tag): the stack saved by {@link #m_41739_}; an unknown id gives air. */
    public static ItemStack m_41712_(CompoundTag saved) {
        try {
            Item item = BuiltInRegistries.f_257033_.m_7745_(new ResourceLocation(saved.m_128461_("id")));
            ItemStack stack = new ItemStack(item, saved.m_128445_("Count"));
            if (saved.m_128425_("tag", 10)) {
                stack.tag = saved.m_128469_("tag").m_6426_();
            }
            return stack;
        } catch (RuntimeException e) {
            return f_41583_;
        }
    }

    /** save(tag): id, Count and tag into the compound. */
    public CompoundTag m_41739_(CompoundTag out) {
        out.m_128359_("id", BuiltInRegistries.f_257033_.m_7981_(m_41720_()).toString());
        out.m_128365_("Count", net.minecraft.nbt.ByteTag.m_128266_((byte) count));
        if (tag != null) {
            out.m_128365_("tag", tag.m_6426_());
        }
        return out;
    }

    /** isEmpty */
    public boolean m_41619_() {
        return this == f_41583_ || item == null || item == Items.f_41852_ || count <= 0;
    }

    /** getItem (air for the empty stack) */
    public Item m_41720_() {
        return m_41619_() ? Items.f_41852_ : item;
    }

    /** getCount */
    public int m_41613_() {
        return m_41619_() ? 0 : count;
    }

    /** setCount */
    public void m_41764_(int count) {
        if (this != f_41583_) {
            this.count = count;
        }
    }

    /** grow */
    public void m_41769_(int amount) {
        m_41764_(count + amount);
    }

    /** shrink */
    public void m_41774_(int amount) {
        m_41764_(count - amount);
    }

    /** getMaxStackSize */
    public int m_41741_() {
        return m_41720_().m_41459_();
    }

    /** isStackable */
    public boolean m_41753_() {
        return m_41741_() > 1;
    }

    /** split(amount): takes up to that many off this stack into a new one. */
    public ItemStack m_41620_(int amount) {
        int taken = Math.min(amount, m_41613_());
        ItemStack split = m_41777_();
        split.m_41764_(taken);
        m_41774_(taken);
        return split;
    }

    /** copy */
    public ItemStack m_41777_() {
        if (m_41619_()) {
            return f_41583_;
        }
        ItemStack copy = new ItemStack(item, count);
        if (tag != null) {
            copy.tag = tag.m_6426_();
        }
        return copy;
    }

    /** getTag (null when the stack has none) */
    public CompoundTag m_41783_() {
        return tag;
    }

    /** getOrCreateTag */
    public CompoundTag m_41784_() {
        if (tag == null) {
            tag = new CompoundTag();
        }
        return tag;
    }

    /** getOrCreateTagElement(key): the compound under that key of the tag, created if missing. */
    public CompoundTag m_41698_(String key) {
        CompoundTag root = m_41784_();
        if (root.m_128425_(key, 10)) {
            return root.m_128469_(key);
        }
        CompoundTag element = new CompoundTag();
        root.m_128365_(key, element);
        return element;
    }

    /** setHoverName: display.Name as JSON text (null removes the custom name). */
    public ItemStack m_41714_(Component name) {
        if (name != null) {
            m_41698_("display").m_128359_("Name", Component.Serializer.m_130703_(name));
        } else if (tag != null && tag.m_128425_("display", 10)) {
            tag.m_128469_("display").m_128473_("Name");
        }
        return this;
    }

    /** isSameItemSameTags */
    public static boolean m_150942_(ItemStack a, ItemStack b) {
        if (a.m_41720_() != b.m_41720_()) {
            return false;
        }
        return a.tag == null ? b.tag == null || b.tag.m_128456_() : a.tag.equals(b.tag) || (a.tag.m_128456_() && b.tag == null);
    }

    @Override
    public String toString() {
        return m_41613_() + " " + m_41720_();
    }
}
