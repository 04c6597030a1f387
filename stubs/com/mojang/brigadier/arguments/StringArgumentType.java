// Stand-in for Brigadier's StringArgumentType: one word.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;

public final class StringArgumentType {
    public static ArgumentType<String> word() {
        // Takes any word; Brigadier limits its characters.
        return word -> word;
    }

    public static String getString(CommandContext<?> context, String name) {
        return (String) context.arguments().get(name);
    }
}
