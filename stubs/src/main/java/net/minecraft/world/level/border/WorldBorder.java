/*
 * Plain stand-in of Minecraft's WorldBorder for the stand-in host: center and size.
 */
package net.minecraft.world.level.border;

public class WorldBorder {
    private double centerX;
    private double centerZ;
    private double size = 5.9999968E7;

    /** setCenter */
    public void m_61949_(double x, double z) {
        this.centerX = x;
        this.centerZ = z;
    }

    /** getSize */
    public double m_61959_() {
        return size;
    }

    /** setSize */
    public void m_61917_(double size) {
        this.size = size;
    }
}
