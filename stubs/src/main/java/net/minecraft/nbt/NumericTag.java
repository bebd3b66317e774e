/*
 * Plain stand-in of Minecraft's NumericTag for the stand-in host: the common base of the number
 * tags, read back as any number type.
 */
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    /** getAsLong */
    public abstract long m_7046_();

    /** getAsInt */
    public abstract int m_7047_();

    /** getAsDouble */
    public abstract double m_7061_();

    /** getAsFloat */
    public abstract float m_7057_();

    /** getAsByte */
    public byte m_7063_() {
        return (byte) m_7047_();
    }

    @Override
    public String m_7916_() {
        return toString();
    }
}
