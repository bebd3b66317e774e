/*
 * Plain stand-in of Minecraft's SimpleParticleType for the stand-in host: a particle with no options.
 */
package net.minecraft.core.particles;

public class SimpleParticleType implements ParticleOptions {
    private final String id;

    SimpleParticleType(String id) {
        this.id = id;
    }

    @Override
    public String m_5942_() {
        return "minecraft:" + id;
    }

    @Override
    public String toString() {
        return m_5942_();
    }
}
