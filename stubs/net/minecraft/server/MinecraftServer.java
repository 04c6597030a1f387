// Stand-in for Minecraft's dedicated server: it loads the mods, then plays the game from console lines (see the README).
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.entity.event.v1.ServerLivingEntityEvents;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.networking.v1.ServerPlayConnectionEvents;
import net.fabricmc.loader.api.FabricLoader;
import net.minecraft.class_1282;
import net.minecraft.class_2168;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_266;
import net.minecraft.class_269;
import net.minecraft.class_274;
import net.minecraft.class_3222;
import net.minecraft.class_3324;
import net.minecraft.class_7157;
import net.minecraft.class_9013;
import net.minecraft.class_9015;

public class MinecraftServer {
    public final PrintStream out;
    private final class_269 scoreboard = new class_269();
    private final class_3324 playerManager = new class_3324();
    private final CommandDispatcher<class_2168> dispatcher = new CommandDispatcher<>();

    public MinecraftServer(PrintStream out) {
        this.out = out;
        FabricLoader.getInstance().launch();
        CommandRegistrationCallback.EVENT.invoke(callback -> callback.register(dispatcher, new class_7157(), new class_2170.class_5364()));
    }

    public class_269 method_3845() {
        return scoreboard;
    }

    public class_3324 method_3760() {
        return playerManager;
    }

    /**
     * Unlike Minecraft's server, this takes console lines: join, die and tick play game events,
     * and other lines run as commands, as a player when prefixed with a name and ': /'.
     */
    public void handle(String line) {
        String[] words = line.split(" ");
        switch (words[0]) {
            case "join" -> {
                // The op level comes from the line, default 0, not from an ops list.
                class_3222 player = new class_3222(this, words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0);
                playerManager.method_14571().add(player);
                ServerPlayConnectionEvents.JOIN.invoke(listener -> listener.onPlayReady(player.field_13987, player.field_13987, this));
            }
            case "die" -> {
                class_3222 player = player(words[1]);
                for (class_266 objective : scoreboard.method_1151()) {
                    // Raises deathCount scores before the death event fires; in Minecraft the
                    // player's own death does this.
                    if (objective.method_1116() == class_274.field_1456) {
                        class_9013 score = scoreboard.method_1180(class_9015.method_55422(player.name), objective);
                        score.method_55410(score.method_55397() + 1);
                    }
                }
                ServerLivingEntityEvents.AFTER_DEATH.invoke(listener -> listener.afterDeath(player, new class_1282()));
            }
            case "tick" -> {
                for (int i = Integer.parseInt(words[1]); i > 0; i--) {
                    ServerTickEvents.END_SERVER_TICK.invoke(listener -> listener.onEndTick(this));
                }
            }
            default -> {
                int colon = line.indexOf(": /");
                class_3222 player = colon < 0 ? null : player(line.substring(0, colon));
                class_2168 source = new class_2168(this, player);
                try {
                    dispatcher.execute(line.substring(colon < 0 ? 0 : colon + 3), source);
                } catch (CommandSyntaxException e) {
                    source.method_9213(class_2561.method_43470(e.getMessage()));
                }
            }
        }
    }

    private class_3222 player(String name) {
        return playerManager.method_14571().stream().filter(player -> player.name.equals(name)).findFirst()
            .orElseThrow(() -> new IllegalArgumentException("No player online named " + name));
    }

    public static void main(String[] args) throws IOException {
        MinecraftServer server = new MinecraftServer(new PrintStream(System.out, true, StandardCharsets.UTF_8));
        BufferedReader console = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = console.readLine()) != null && !line.equals("stop"); ) {
            try {
                server.handle(line);
            } catch (RuntimeException e) {
                server.out.println(e);
            }
        }
    }
}
