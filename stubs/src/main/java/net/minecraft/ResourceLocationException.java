/*
 * Plain stand-in of Minecraft's ResourceLocationException for the stand-in host: thrown for an
 * id with characters a resource location does not allow.
 */
package net.minecraft;

public class ResourceLocationException extends RuntimeException {
    public ResourceLocationException(String message) {
        super(message);
    }
}
