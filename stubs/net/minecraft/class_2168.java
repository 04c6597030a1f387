// Stand-in for Minecraft's command source: the console or a player, with an op level; what it is told is printed.
package net.minecraft;

import java.util.function.Supplier;
import net.minecraft.server.MinecraftServer;

public class class_2168 {
    private final MinecraftServer server;
    private final class_3222 player;
    private final String name;
    private final int level;

    public class_2168(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
        name = player == null ? "Server" : player.name;
        level = player == null ? 4 : player.level;
    }

    public Permissions method_75037() {
        return permission -> permission instanceof class_12087.class_12089 required && level >= required.level().level();
    }

    /**
     * Ignores broadcastToOps; Minecraft's version also sends the feedback to other operators when
     * it is true.
     */
    public void method_9226(Supplier<class_2561> feedback, boolean broadcastToOps) {
        server.out.println("-> " + name + ": " + feedback.get().string());
    }

    public void method_9213(class_2561 error) {
        server.out.println("-> " + name + " (error): " + error.string());
    }

    public class_3222 method_44023() {
        return player;
    }

    public MinecraftServer method_9211() {
        return server;
    }

    public interface Permissions {
        boolean hasPermission(class_12087 permission);
    }
}
