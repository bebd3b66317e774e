/*
 * Plain stand-in of Minecraft's IntTag for the stand-in host: one int value.
 */
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class IntTag extends NumericTag {
    private final int data;

    private IntTag(int data) {
        this.data = data;
    }

    /** valueOf */
    public static IntTag m_128679_(int data) {
        // Always makes a new tag, where the game hands out cached tags for small values.
        return new IntTag(data);
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        output.writeInt(data);
    }

    @Override
    public byte m_7060_() {
        return 3;
    }

    @Override
    public IntTag m_6426_() {
        return this;
    }

    @Override
    protected Number number() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof IntTag t && t.data == data;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(data);
    }

    @Override
    public String toString() {
        return String.valueOf(data);
    }
}
