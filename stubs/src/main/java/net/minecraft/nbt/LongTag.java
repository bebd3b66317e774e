/*
 * Plain stand-in of Minecraft's LongTag for the stand-in host: one long value.
 */
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class LongTag extends NumericTag {
    private final long data;

    private LongTag(long data) {
        this.data = data;
    }

    /** valueOf */
    public static LongTag m_128882_(long data) {
        // Always makes a new tag, where the game hands out cached tags for small values.
        return new LongTag(data);
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        output.writeLong(data);
    }

    @Override
    public byte m_7060_() {
        return 4;
    }

    @Override
    public LongTag m_6426_() {
        return this;
    }

    @Override
    protected Number number() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof LongTag t && t.data == data;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(data);
    }

    @Override
    public String toString() {
        return data + "L";
    }
}
