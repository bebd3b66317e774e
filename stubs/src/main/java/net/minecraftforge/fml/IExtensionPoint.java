/*
 * Plain stand-in of the Forge mod loader (fml) for the stand-in host: extension points, of which
 * the mod registers the display test.
 */
package net.minecraftforge.fml;

import java.util.function.BiPredicate;
import java.util.function.Supplier;

public interface IExtensionPoint<T extends Record> {

    record DisplayTest(Supplier<String> suppliedVersion, BiPredicate<String, Boolean> remoteVersionTest)
            implements IExtensionPoint<DisplayTest> {
        public static final String IGNORESERVERONLY = "OHNOES\uD83D\uDE31\uD83D\uDE31\uD83D\uDE31";

        /** Clients without the mod may connect. */
        public static final Supplier<DisplayTest> IGNORE_SERVER_VERSION =
                () -> new DisplayTest(() -> IGNORESERVERONLY, (remote, isServer) -> true);
    }
}
