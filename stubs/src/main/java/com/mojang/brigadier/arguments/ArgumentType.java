/*
 * Plain stand-in of the brigadier command library for the stand-in host (not the real library):
 * only the members the mod calls, doing the real parsing and dispatching.
 */
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.StringReader;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    T parse(StringReader reader) throws CommandSyntaxException;
}
