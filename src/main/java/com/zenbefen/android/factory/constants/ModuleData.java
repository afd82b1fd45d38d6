/*
 * Colours a module reads from its module data, with the app-wide configuration as fallback.
 */
package com.zenbefen.android.factory.constants;

import com.zenbefen.android.factory.util.ConfigureUtils;

import java.util.Map;

public class ModuleData {

    /**
     * The module's attrs/listBackground, else the app's attrs/globalBackground, else white.
     */
    public static int getListBgColor(Map<String, String> module_data) {
        return ConfigureUtils.getMultiColorByMain(module_data, ConfigureUtils.config_map,
                "attrs/listBackground", "attrs/globalBackground", "#ffffffff");
    }

    /**
     * The module's attrs/buttonBgColor, else defaultColor.
     */
    public static int getButtonBgColor(Map<String, String> module_data, String defaultColor) {
        return ConfigureUtils.getMultiColor(module_data, "attrs/buttonBgColor", defaultColor);
    }
}
