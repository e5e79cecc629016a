/*
 * Defines the mod's identifier, display name and version constants and its shared logger next to
 * the common entrypoint, whose initializer only logs that it was loaded.
 */
package com.mibevan.mcessentials;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common entrypoint; it only logs that it was loaded. All other work happens in the
 * client entrypoint. Its LOGGER, named after MOD_ID, is also the logger the client classes write
 * to.
 */
public final class ModpackCoreEssentials implements ModInitializer {
    public static final String MOD_ID = "modpackcoreessentials";
    public static final String MOD_NAME = "Modpack Core Essentials";
    public static final String MOD_VERSION = "1.2.0";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override
    public void onInitialize() {
        LOGGER.info("[{}] Common initializer loaded by Example Studio. v{}", MOD_NAME, MOD_VERSION);
    }
}
