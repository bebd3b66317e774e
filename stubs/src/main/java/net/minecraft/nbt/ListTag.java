/*
 * Plain stand-in of Minecraft's ListTag for the stand-in host: a list of tags of one type (the
 * type is set by the first element).
 */
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.AbstractList;
import java.util.ArrayList;
import java.util.List;

public class ListTag extends AbstractList<Tag> implements Tag {
    private final List<Tag> list;
    private byte type;

    public ListTag() {
        this(new ArrayList<>(), (byte) 0);
    }

    ListTag(List<Tag> list, byte type) {
        this.list = list;
        this.type = type;
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        type = list.isEmpty() ? 0 : list.get(0).m_7060_();
        output.writeByte(type);
        output.writeInt(list.size());
        for (Tag tag : list) {
            tag.m_6434_(output);
        }
    }

    @Override
    public byte m_7060_() {
        return 9;
    }

    /** getElementType */
    public int m_7264_() {
        return type;
    }

    /** getCompound(index): the compound at that index, or an empty one. */
    public CompoundTag m_128728_(int index) {
        if (index >= 0 && index < list.size() && list.get(index) instanceof CompoundTag c) {
            return c;
        }
        return new CompoundTag();
    }

    /** getString(index): the string at that index, or "". */
    public String m_128778_(int index) {
        if (index >= 0 && index < list.size()) {
            Tag tag = list.get(index);
            return tag.m_7060_() == 8 ? tag.m_7916_() : tag.toString();
        }
        return "";
    }

    @Override
    public int size() {
        return list.size();
    }

    @Override
    public Tag get(int index) {
        return list.get(index);
    }

    @Override
    public Tag set(int index, Tag tag) {
        Tag old = list.get(index);
        if (!accepts(tag)) {
            throw new UnsupportedOperationException(
                    String.format("Trying to add tag of type %d to list of %d", tag.m_7060_(), type));
        }
        list.set(index, tag);
        return old;
    }

    @Override
    public void add(int index, Tag tag) {
        if (!accepts(tag)) {
            throw new UnsupportedOperationException(
                    String.format("Trying to add tag of type %d to list of %d", tag.m_7060_(), type));
        }
        list.add(index, tag);
    }

    @Override
    public Tag remove(int index) {
        Tag old = list.remove(index);
        if (list.isEmpty()) {
            type = 0;
        }
        return old;
    }

    @Override
    public void clear() {
        list.clear();
        type = 0;
    }

    private boolean accepts(Tag tag) {
        if (tag.m_7060_() == 0) {
            return false;
        }
        if (type == 0) {
            type = tag.m_7060_();
            return true;
        }
        return type == tag.m_7060_();
    }

    @Override
    public ListTag m_6426_() {
        List<Tag> copy = new ArrayList<>();
        for (Tag tag : list) {
            copy.add(tag.m_6426_());
        }
        return new ListTag(copy, type);
    }

    @Override
    public String m_7916_() {
        return toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ListTag t && t.list.equals(list);
    }

    @Override
    public int hashCode() {
        return list.hashCode();
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(list.get(i));
        }
        return sb.append(']').toString();
    }
}
