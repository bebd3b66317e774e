/*
 * Plain stand-in of the brigadier command library for the stand-in host (not the real library):
 * only the members the mod calls, doing the real parsing and dispatching.
 */
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;
import com.mojang.brigadier.tree.RootCommandNode;

import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final RootCommandNode<S> root = new RootCommandNode<>();

    public LiteralCommandNode<S> register(LiteralArgumentBuilder<S> command) {
        LiteralCommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    /**
     * Parses the whole input against the tree (literals before arguments, skipping nodes whose
     * requirement the source fails) and runs the command of the last node.
     */
    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        Map<String, Object> arguments = new HashMap<>();
        CommandNode<S> last = parseChildren(root, reader, source, arguments);
        if (last.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return last.getCommand().run(new CommandContext<>(source, arguments));
    }

    private CommandNode<S> parseChildren(CommandNode<S> node, StringReader reader, S source,
                                         Map<String, Object> arguments) throws CommandSyntaxException {
        CommandSyntaxException error = null;
        int errorRank = -1;
        int start = reader.getCursor();
        for (CommandNode<S> child : node.getChildren()) {
            if (!child.canUse(source)) {
                continue;
            }
            reader.setCursor(start);
            Map<String, Object> tried = new HashMap<>(arguments);
            // 0: a literal that does not match, 1: an argument that does not parse, 2: a failure further on.
            int rank = child instanceof LiteralCommandNode ? 0 : 1;
            try {
                Object value = child.parse(reader);
                if (reader.canRead() && reader.peek() != ' ') {
                    throw new CommandSyntaxException("Incorrect argument for command");
                }
                rank = 2;
                if (value != null) {
                    tried.put(child.getName(), value);
                }
                CommandNode<S> result;
                if (reader.canRead()) {
                    reader.skip();
                    result = parseChildren(child, reader, source, tried);
                } else {
                    result = child;
                }
                arguments.putAll(tried);
                return result;
            } catch (CommandSyntaxException e) {
                if (rank > errorRank) {
                    error = e;
                    errorRank = rank;
                }
            }
        }
        if (!reader.canRead() && start == reader.getString().length() && node != root) {
            return node;
        }
        throw error != null ? error : new CommandSyntaxException("Unknown or incomplete command");
    }
}
