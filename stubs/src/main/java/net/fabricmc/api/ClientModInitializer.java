/*
 * Plain stand-in of the Fabric loader's ClientModInitializer for the stand-in host (not the real loader).
 */
package net.fabricmc.api;

/** The client entry point; the host calls it once at start. */
public interface ClientModInitializer {
    void onInitializeClient();
}
