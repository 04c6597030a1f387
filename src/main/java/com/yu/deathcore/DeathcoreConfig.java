/*
 * Holds the global display limit and per-UUID personal limits in static state, and mirrors them to
 * deathcore.json in the Fabric config directory. Each setter clamps its value to at least 0 and
 * rewrites the whole file through save. load replaces the in-memory values from that file, or
 * creates the file with defaults if it does not exist. DeathDisplayUpdater reads a player's
 * personal limit first and falls back to the global one when getPlayerLimit returns null.
 */
package com.yu.deathcore;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.fabricmc.loader.api.FabricLoader;

public class DeathcoreConfig {
    private static final Gson GSON = new GsonBuilder().setPrettyPrinting().create();

    private static final int DEFAULT_LIMIT = 3;

    /**
     * displayLimit starts at 3 until load or setDisplayLimit changes it.
     */
    private static int displayLimit = DEFAULT_LIMIT;
    private static final Map<UUID, Integer> playerLimits = new HashMap<>();

    // ===== 全局 =====
    public static int getDisplayLimit() {
        return displayLimit;
    }

    public static void setDisplayLimit(int value) {
        displayLimit = Math.max(0, value);
        save();
    }

    // ===== 个人 =====
    public static Integer getPlayerLimit(UUID uuid) {
        // null means the player never set a personal limit, which is the case where the global
        // limit applies.
        return playerLimits.get(uuid);
    }

    public static void setPlayerLimit(UUID uuid, int value) {
        playerLimits.put(uuid, Math.max(0, value));
        save();
    }

    // ===== 持久化 =====
    public static void load() {
        Path path = getConfigPath();
        if (!Files.exists(path)) {
            // A missing file is created from the current in-memory values instead of being read.
            save();
            return;
        }

        try {
            JsonObject obj = GSON.fromJson(Files.readString(path), JsonObject.class);
            // An empty file parses to null and leaves the current values untouched.
            if (obj == null) return;

            if (obj.has("display_limit")) {
                displayLimit = Math.max(0, obj.get("display_limit").getAsInt());
            }

            // Clearing first makes entries removed from the file also disappear from memory. A
            // failure earlier, such as a non-numeric display_limit, skips this clear.
            playerLimits.clear();
            if (obj.has("player_limits") && obj.get("player_limits").isJsonObject()) {
                JsonObject pl = obj.getAsJsonObject("player_limits");
                for (Map.Entry<String, JsonElement> e : pl.entrySet()) {
                    try {
                        // Each entry has its own try block, so a bad UUID key or a non-integer
                        // value drops only that entry.
                        playerLimits.put(UUID.fromString(e.getKey()), Math.max(0, e.getValue().getAsInt()));
                    } catch (Exception ignored) {
                        // 跳过无效条目
                    }
                }
            }
        } catch (Exception e) {
            Deathcore.LOGGER.warn("读取 deathcore 配置文件失败，使用默认值", e);
            // Only displayLimit is reset here. Any per-player entries read before the failure stay
            // in the map.
            displayLimit = DEFAULT_LIMIT;
        }
    }

    public static void save() {
        try {
            Path path = getConfigPath();
            if (path.getParent() != null) {
                Files.createDirectories(path.getParent());
            }
            JsonObject obj = new JsonObject();
            obj.addProperty("display_limit", displayLimit);
            JsonObject pl = new JsonObject();
            for (Map.Entry<UUID, Integer> e : playerLimits.entrySet()) {
                pl.addProperty(e.getKey().toString(), e.getValue());
            }
            obj.add("player_limits", pl);
            // The file is fully overwritten each time. An IOException is only logged, so memory
            // and disk can differ until the next successful save.
            Files.writeString(path, GSON.toJson(obj));
        } catch (IOException e) {
            Deathcore.LOGGER.warn("保存 deathcore 配置文件失败", e);
        }
    }

    private static Path getConfigPath() {
        return FabricLoader.getInstance().getConfigDir().resolve("deathcore.json");
    }
}
