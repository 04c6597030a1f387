// Stand-in for Fabric Loader: the config folder, and the start that runs every mod's main entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.Collections;
import net.fabricmc.api.ModInitializer;

public class FabricLoader {
    private static final FabricLoader INSTANCE = new FabricLoader();
    public static Path gameDir = Path.of("");
    private boolean launched;

    public static FabricLoader getInstance() {
        return INSTANCE;
    }

    public Path getConfigDir() {
        return gameDir.resolve("config");
    }

    // As Fabric Loader does at start, once per JVM: runs the main entrypoints of every fabric.mod.json.
    public void launch() {
        if (launched) return;
        launched = true;
        try {
            for (URL url : Collections.list(FabricLoader.class.getClassLoader().getResources("fabric.mod.json"))) {
                var mod = JsonParser.parseReader(new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)).getAsJsonObject();
                for (JsonElement entrypoint : mod.getAsJsonObject("entrypoints").getAsJsonArray("main")) {
                    ((ModInitializer) Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance()).onInitialize();
                }
            }
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load the mods", e);
        }
    }
}
