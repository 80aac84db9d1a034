/*
 * Registers VerticalCutConfigScreen's constructor as this mod's configuration screen factory for
 * Mod Menu.
 */
package de.selveza.verticalcut.client;

import com.terraformersmc.modmenu.api.ConfigScreenFactory;
import com.terraformersmc.modmenu.api.ModMenuApi;

public class ModMenuIntegration implements ModMenuApi {
    @Override
    public ConfigScreenFactory<?> getModConfigScreenFactory() {
        return VerticalCutConfigScreen::new;
    }
}
