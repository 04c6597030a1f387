/*
 * Mod entrypoint: loads saved display limits, then hooks up the death listener, board updater and
 * deathcore command.
 */
package com.yu.deathcore;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Deathcore implements ModInitializer {
    public static final Logger LOGGER = LoggerFactory.getLogger("deathcore");

    @Override
    public void onInitialize() {
        DeathcoreConfig.load();
        DeathEventListener.register();
        DeathDisplayUpdater.startUpdater();
        // Registered through the callback, which hands over each dispatcher a server builds.
        CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> DeathcoreCommand.register(dispatcher));
        LOGGER.info("死亡榜模组已加载");
    }
}
