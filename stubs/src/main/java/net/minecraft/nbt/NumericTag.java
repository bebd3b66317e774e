/*
 * Plain stand-in of Minecraft's NumericTag for the stand-in host: the common base of the number
 * tags, read back as any number type.
 */
package net.minecraft.nbt;

public abstract class NumericTag implements Tag {
    /** The value, which every getter below converts. */
    protected abstract Number number();

    /** getAsLong */
    public long m_7046_() {
        return number().longValue();
    }

    /** getAsInt */
    public int m_7047_() {
        return number().intValue();
    }

    /** getAsDouble */
    public double m_7061_() {
        return number().doubleValue();
    }

    /** getAsFloat */
    public float m_7057_() {
        return number().floatValue();
    }

    /** getAsByte */
    public byte m_7063_() {
        return number().byteValue();
    }

    @Override
    public String m_7916_() {
        return toString();
    }
}
