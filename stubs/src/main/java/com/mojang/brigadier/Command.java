/*
 * Plain stand-in of the brigadier command library for the stand-in host (not the real library):
 * only the members the mod calls, doing the real parsing and dispatching.
 */
package com.mojang.brigadier;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

@FunctionalInterface
public interface Command<S> {
    int SINGLE_SUCCESS = 1;

    int run(CommandContext<S> context) throws CommandSyntaxException;
}
