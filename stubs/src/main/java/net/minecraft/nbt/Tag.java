/*
 * Plain stand-in of Minecraft's NBT Tag for the stand-in host: every tag has a type id, a string
 * form, a copy and its binary form (the real NBT layout).
 */
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;

public interface Tag {
    /** write: the payload in the binary NBT layout. */
    void m_6434_(DataOutput output) throws IOException;

    /** getId: the NBT type id (1 byte, 3 int, 4 long, 5 float, 6 double, 8 string, 9 list, 10 compound, 11 int array). */
    byte m_7060_();

    /** copy */
    Tag m_6426_();

    /** getAsString */
    String m_7916_();
}
