/*
 * Plain stand-in of Minecraft's FloatTag for the stand-in host: one float value.
 */
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class FloatTag extends NumericTag {
    private final float data;

    private FloatTag(float data) {
        this.data = data;
    }

    /** valueOf */
    public static FloatTag m_128566_(float data) {
        // Always makes a new tag, where the game shares one tag for zero.
        return new FloatTag(data);
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        output.writeFloat(data);
    }

    @Override
    public byte m_7060_() {
        return 5;
    }

    @Override
    public FloatTag m_6426_() {
        return this;
    }

    @Override
    protected Number number() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FloatTag t && t.data == data;
    }

    @Override
    public int hashCode() {
        return Float.hashCode(data);
    }

    @Override
    public String toString() {
        return data + "f";
    }
}
