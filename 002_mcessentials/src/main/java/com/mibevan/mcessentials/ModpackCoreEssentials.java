/*
 * Defines the mod's identifier and display name constants next to the common entrypoint, whose
 * initializer has no work to do.
 */
package com.mibevan.mcessentials;

import net.fabricmc.api.ModInitializer;

/**
 * Common entrypoint; it intentionally does nothing. All work happens in the
 * client entrypoint.
 */
public final class ModpackCoreEssentials implements ModInitializer {
    public static final String MOD_ID = "modpackcoreessentials";
    public static final String MOD_NAME = "Modpack Core Essentials";

    @Override
    public void onInitialize() {
    }
}
