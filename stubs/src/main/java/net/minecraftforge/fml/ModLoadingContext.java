/*
 * Plain stand-in of the Forge mod loader (fml) for the stand-in host: the loading context of the
 * mod being constructed; it keeps the extension points registered.
 */
package net.minecraftforge.fml;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public class ModLoadingContext {
    private static final ModLoadingContext INSTANCE = new ModLoadingContext();
    private final Map<Class<?>, Supplier<?>> extensionPoints = new HashMap<>();

    public static ModLoadingContext get() {
        return INSTANCE;
    }

    public <T extends Record & IExtensionPoint<T>> void registerExtensionPoint(Class<? extends T> point,
                                                                              Supplier<T> extension) {
        extensionPoints.put(point, extension);
    }
}
