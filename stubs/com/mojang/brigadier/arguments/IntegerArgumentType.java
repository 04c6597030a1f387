// Stand-in for Brigadier's IntegerArgumentType: an integer within bounds.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

public final class IntegerArgumentType {
    public static ArgumentType<Integer> integer(int min, int max) {
        return word -> {
            try {
                int value = Integer.parseInt(word);
                if (value >= min && value <= max) return value;
            } catch (NumberFormatException notANumber) {
                // Refused below, as out of range.
            }
            // Brigadier words too-low and too-high errors apart; this stub uses one message.
            throw new CommandSyntaxException("Expected an integer from " + min + " to " + max + ", found: " + word);
        };
    }

    public static int getInteger(CommandContext<?> context, String name) {
        return (Integer) context.arguments().get(name);
    }
}
