package com.qihoo.yunpan.core.manager;

import android.content.Context;

import com.qihoo.yunpan.core.util.SettingsStore;

/**
 * The settings of the app itself, kept across accounts: appConfig (the files "app_settings" and
 * "app_config"), e.g. whether the first-run guide has been shown.
 */
public class ConfigManager {
    public final SettingsStore appConfig;

    ConfigManager(Context context) {
        appConfig = new SettingsStore(context, "app_settings", "app_config");
    }
}
