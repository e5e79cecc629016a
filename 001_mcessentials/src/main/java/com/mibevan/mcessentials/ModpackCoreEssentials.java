package com.mibevan.mcessentials;

import net.fabricmc.api.ModInitializer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Common entry point; its LOGGER, named after MOD_ID, is also the logger the client classes write
 * to.
 */
public class ModpackCoreEssentials implements ModInitializer {
    public static final String MOD_ID = "modpackcoreessentials";
    public static final String MOD_NAME = "Modpack Core Essentials";
    public static final String MOD_VERSION = "1.2.0";
    public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

    @Override public void onInitialize() {
        LOGGER.info("[{}] Common initializer loaded by Example Studio. v{}", MOD_NAME, MOD_VERSION);
    }
}
