package com.galdarel;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.stream.Stream;

import stubhost.Host;

/** Starts the stand-in host on an empty working directory (each test class runs in its own JVM). */
public final class TestHost {
    private TestHost() {
    }

    public static Host fresh() {
        for (String dir : new String[] {"config", "world"}) {
            Path root = Path.of(dir);
            if (!Files.exists(root)) {
                continue;
            }
            try (Stream<Path> walk = Files.walk(root)) {
                walk.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
        }
        return Host.start();
    }
}
