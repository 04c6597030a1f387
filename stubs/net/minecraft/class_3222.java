// Stand-in for Minecraft's server player: a name, an op level, the offline-mode UUID and a connection.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends class_1309 {
    public final String name;
    public final int level;
    private final UUID uuid;
    public final class_3244 field_13987;

    public class_3222(MinecraftServer server, String name, int level) {
        this.name = name;
        this.level = level;
        uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        field_13987 = new class_3244(server, this);
    }

    public UUID method_5667() {
        return uuid;
    }
}
