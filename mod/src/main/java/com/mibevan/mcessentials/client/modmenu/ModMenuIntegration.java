/*
 * Registers a Mod Menu factory that opens the config screen over the given parent, editing the
 * shared client configuration and loading it first if needed.
 */
package com.mibevan.mcessentials.client.modmenu;

import com.mibevan.mcessentials.client.ModpackCoreEssentialsClient;
import com.mibevan.mcessentials.client.screen.ConfigScreen;
import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/** Opens the config screen from Mod Menu. */
public final class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return parent -> new ConfigScreen(parent, ModpackCoreEssentialsClient.config());
    }
}
