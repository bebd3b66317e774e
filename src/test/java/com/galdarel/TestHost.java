package com.galdarel;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import stubhost.Host;

import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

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

    /** The panel slot whose item is named exactly {@code name} in a {@code NAME menu} print. */
    public static int slot(String menu, String name) {
        Matcher m = Pattern.compile("(?m)^\\s+(\\d+) \\S+ \"" + Pattern.quote(name) + "\"").matcher(menu);
        assertTrue(m.find(), "no \"" + name + "\" in:\n" + menu);
        return Integer.parseInt(m.group(1));
    }

    /** The first panel slot whose line of a {@code NAME menu} print contains {@code text}. */
    public static int slotWith(String menu, String text) {
        for (String line : menu.split("\n")) {
            if (line.contains(text)) {
                return Integer.parseInt(line.trim().split(" ")[0]);
            }
        }
        return fail("no slot with " + text + " in\n" + menu);
    }
}
