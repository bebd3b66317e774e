/*
 * Plain stand-in of Minecraft's IntArrayTag for the stand-in host: an int array (UUIDs are
 * stored as four ints).
 */
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.Arrays;

public class IntArrayTag implements Tag {
    private int[] data;

    public IntArrayTag(int[] data) {
        // Clones the array, so later writes to the caller's array do not reach the tag, unlike the
        // game's tag, which keeps the array it is given.
        this.data = data.clone();
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        output.writeInt(data.length);
        for (int v : data) {
            output.writeInt(v);
        }
    }

    @Override
    public byte m_7060_() {
        return 11;
    }

    @Override
    public IntArrayTag m_6426_() {
        return new IntArrayTag(data);
    }

    @Override
    public String m_7916_() {
        return toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntArrayTag t && Arrays.equals(t.data, data);
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(data);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("[I;");
        for (int i = 0; i < data.length; i++) {
            if (i > 0) {
                sb.append(',');
            }
            sb.append(data[i]);
        }
        return sb.append(']').toString();
    }
}
