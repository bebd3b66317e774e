/*
 * Plain stand-in of the Forge SPI (forgespi) for the stand-in host: what a loaded mod declares.
 */
package net.minecraftforge.forgespi.language;

public interface IModInfo {
    String getModId();

    String getDisplayName();

    String getDescription();

    /** The mod's version; the real type is a Maven ArtifactVersion, read here through toString(). */
    Object getVersion();
}
