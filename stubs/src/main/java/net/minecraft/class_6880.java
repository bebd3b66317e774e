/*
 * Plain stand-in of Minecraft's RegistryEntry (intermediary class_6880) for the stand-in host (not the
 * real game): a holder of one registered value.
 */
package net.minecraft;

public interface class_6880<T> {
    /** value */
    T comp_349();
}
