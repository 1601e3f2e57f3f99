/*
 * Hands ModMenu a factory that builds GoCatch's configuration screen.
 */
package com.valredor.plugin.gocatch.config;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

/**
 * ModMenu integration for GoCatch config screen.
 */
public class GoCatchModMenuPlugin implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        // The method reference becomes the factory, so createConfigScreen must accept the parent
        // screen and return a screen.
        return GoCatchModMenuIntegration::createConfigScreen;
    }
}
