/*
 * Plain stand-in of Minecraft's MutableText (intermediary class_5250) for the stand-in host (not the
 * real game): a literal string and its formattings.
 */
package net.minecraft;

import java.util.EnumSet;
import java.util.Set;

public final class class_5250 implements class_2561 {
    private final String string;
    private final Set<class_124> formattings = EnumSet.noneOf(class_124.class);

    class_5250(String string) {
        this.string = string;
    }

    /** formatted */
    public class_5250 method_27692(class_124 formatting) {
        formattings.add(formatting);
        return this;
    }

    @Override
    public String method_10851() {
        return string;
    }
}
