// Stand-in for Minecraft's play connection: for a sidebar packet it prints what the player's sidebar shows.
package net.minecraft;

import java.util.Comparator;
import net.fabricmc.fabric.api.networking.v1.PacketSender;
import net.minecraft.server.MinecraftServer;

public class class_3244 implements PacketSender {
    private final MinecraftServer server;
    private final class_3222 player;

    class_3244(MinecraftServer server, class_3222 player) {
        this.server = server;
        this.player = player;
    }

    /**
     * Prints the sidebar and ignores the slot, where Minecraft's connection sends the packet to
     * the client.
     */
    public void method_14364(class_2736 packet) {
        class_269 scoreboard = server.method_3845();
        class_266 objective = packet.objective();
        StringBuilder sidebar = new StringBuilder(player.name + " sidebar: " + objective.title.string());
        scoreboard.method_1178().stream()
            .filter(holder -> scoreboard.method_55430(holder, objective) != null)
            .sorted(Comparator.comparingInt((class_9015 holder) -> -scoreboard.method_55430(holder, objective).method_55397())
                .thenComparing(class_9015::method_5820))
            .forEach(holder -> sidebar.append("\n  ").append(holder.method_5820()).append(' ')
                .append(scoreboard.method_55430(holder, objective).method_55397()));
        server.out.println(sidebar);
    }
}
