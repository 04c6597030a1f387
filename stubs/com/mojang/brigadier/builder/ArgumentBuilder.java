// Stand-in for Brigadier's ArgumentBuilder: a node of the command tree, a literal word or a parsed argument.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

@SuppressWarnings("unchecked")
public abstract class ArgumentBuilder<S, B extends ArgumentBuilder<S, B>> {
    public final String name;
    public final ArgumentType<?> type;
    /**
     * Brigadier turns children into built nodes; here builders are walked directly.
     */
    public final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();
    public Predicate<S> requirement = source -> true;
    public Command<S> command;

    ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    public B then(ArgumentBuilder<S, ?> child) {
        children.add(child);
        return (B) this;
    }

    public B requires(Predicate<S> requirement) {
        this.requirement = requirement;
        return (B) this;
    }

    public B executes(Command<S> command) {
        this.command = command;
        return (B) this;
    }
}
