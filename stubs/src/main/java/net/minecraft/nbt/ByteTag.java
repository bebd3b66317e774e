/*
 * Plain stand-in of Minecraft's ByteTag for the stand-in host: one byte value.
 */
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public class ByteTag extends NumericTag {
    private final byte data;

    private ByteTag(byte data) {
        this.data = data;
    }

    /** valueOf */
    public static ByteTag m_128266_(byte data) {
        // Makes a new tag on each call, unlike the game, which hands out one cached tag per byte
        // value.
        return new ByteTag(data);
    }

    @Override
    public void m_6434_(DataOutput output) throws IOException {
        output.writeByte(data);
    }

    @Override
    public byte m_7060_() {
        return 1;
    }

    @Override
    public ByteTag m_6426_() {
        return this;
    }

    @Override
    protected Number number() {
        return data;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ByteTag t && t.data == data;
    }

    @Override
    public int hashCode() {
        return Byte.hashCode(data);
    }

    @Override
    public String toString() {
        return data + "b";
    }
}
