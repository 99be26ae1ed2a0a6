// Stand-in for Mojang's brigadier (com.mojang.brigadier), written from the mod's calls.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.tree.CommandNode;

public class CommandDispatcher<S> {
    private final CommandNode<S> root = new CommandNode<>("", null, null);

    public CommandNode<S> register(LiteralArgumentBuilder<S> command) {
        CommandNode<S> node = command.build();
        root.addChild(node);
        return node;
    }

    public CommandNode<S> getRoot() {
        return root;
    }

    public int execute(String input, S source) throws CommandSyntaxException {
        StringReader reader = new StringReader(input);
        CommandNode<S> node = root;
        while (true) {
            CommandNode<S> next = null;
            int start = reader.getCursor();
            // The first child that parses up to a space or the end wins, with no backtracking;
            // brigadier tries every branch and keeps the best parse.
            for (CommandNode<S> child : node.getChildren()) {
                reader.setCursor(start);
                try {
                    child.parse(reader);
                } catch (CommandSyntaxException e) {
                    continue;
                }
                if (!reader.canRead() || reader.peek() == ' ') {
                    next = child;
                    break;
                }
            }
            if (next == null) {
                reader.setCursor(start);
                throw new CommandSyntaxException(node == root ? "Unknown command" : "Incorrect argument for command");
            }
            node = next;
            if (!reader.canRead()) {
                break;
            }
            reader.skip();
        }
        if (node.getCommand() == null) {
            throw new CommandSyntaxException("Unknown or incomplete command");
        }
        return node.getCommand().run(new CommandContext<>(source, input));
    }
}
