/*
 * Plain stand-in of Minecraft's DoubleTag for the stand-in host: one double value.
 */
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class DoubleTag extends NumericTag {
    private final double data;

    private DoubleTag(double data) {
        this.data = data;
    }

    /** valueOf */
    public static DoubleTag m_128500_(double data) {
        // Always makes a new tag, where the game shares one tag for zero.
        return new DoubleTag(data);
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        output.writeDouble(data);
    }

    @Override
    public byte m_7060_() {
        return 6;
    }

    @Override
    public DoubleTag m_6426_() {
        return this;
    }

    @Override
    protected Number number() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DoubleTag t && t.data == data;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(data);
    }

    @Override
    public String toString() {
        return data + "d";
    }
}
