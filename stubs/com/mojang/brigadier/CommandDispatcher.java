// Stand-in for Brigadier's CommandDispatcher: walks the command tree one space-separated word at a time.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.HashMap;
import java.util.Map;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = new LiteralArgumentBuilder<>("");

    public void register(LiteralArgumentBuilder<S> command) {
        root.then(command);
    }

    public int execute(String line, S source) throws CommandSyntaxException {
        ArgumentBuilder<S, ?> node = root;
        Map<String, Object> arguments = new HashMap<>();
        // Splits on single spaces and takes the first fitting child in added order; Brigadier
        // prefers a literal matching the word over arguments.
        for (String word : line.split(" ")) {
            // A child that the source may not use is not there.
            node = node.children.stream()
                .filter(child -> child.requirement.test(source) && (child.type != null || child.name.equals(word)))
                .findFirst().orElseThrow(() -> new CommandSyntaxException("Unknown command: " + word));
            if (node.type != null) arguments.put(node.name, node.type.parse(word));
        }
        if (node.command == null) {
            throw new CommandSyntaxException("Incomplete command, expected: "
                + node.children.stream().filter(child -> child.requirement.test(source)).map(child -> child.name).toList());
        }
        return node.command.run(new CommandContext<>(source, arguments));
    }
}
