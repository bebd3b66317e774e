/*
 * Plain stand-in of Minecraft's ResourceLocation for the stand-in host: a namespaced id
 * ("minecraft:diamond"); "diamond" alone means the minecraft namespace.
 */
package net.minecraft.resources;

import net.minecraft.ResourceLocationException;

public class ResourceLocation implements Comparable<ResourceLocation> {
    private final String namespace;
    private final String path;

    public ResourceLocation(String id) {
        this(split(id));
    }

    public ResourceLocation(String namespace, String path) {
        // A null namespace throws a NullPointerException here, unlike Minecraft, whose constructor
        // maps both a null and an empty namespace to "minecraft".
        this(new String[] {namespace.isEmpty() ? "minecraft" : namespace, path});
    }

    private ResourceLocation(String[] parts) {
        this.namespace = parts[0];
        this.path = parts[1];
        for (char c : namespace.toCharArray()) {
            if (!(c == '_' || c == '-' || c == '.' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) {
                throw new ResourceLocationException("Non [a-z0-9_.-] character in namespace of location: "
                        + namespace + ":" + path);
            }
        }
        for (char c : path.toCharArray()) {
            if (!(c == '_' || c == '-' || c == '.' || c == '/' || (c >= 'a' && c <= 'z') || (c >= '0' && c <= '9'))) {
                throw new ResourceLocationException("Non [a-z0-9/._-] character in path of location: "
                        + namespace + ":" + path);
            }
        }
    }

    private static String[] split(String id) {
        int colon = id.indexOf(':');
        if (colon < 0) {
            return new String[] {"minecraft", id};
        }
        String ns = id.substring(0, colon);
        return new String[] {ns.isEmpty() ? "minecraft" : ns, id.substring(colon + 1)};
    }

    /** getPath */
    public String m_135815_() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation r && r.namespace.equals(namespace) && r.path.equals(path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }

    @Override
    public int compareTo(ResourceLocation o) {
        int c = path.compareTo(o.path);
        return c != 0 ? c : namespace.compareTo(o.namespace);
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }
}
