/*
 * Plain stand-in of Minecraft's ParticleOptions for the stand-in host: a particle to send.
 */
package net.minecraft.core.particles;

public interface ParticleOptions {
    /** writeToString: the particle's id. */
    String m_5942_();
}
