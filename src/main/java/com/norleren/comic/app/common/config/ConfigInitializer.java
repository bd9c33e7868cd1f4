package com.norleren.comic.app.common.config;

import android.app.Application;

import com.norleren.comic.app.provider.AppProviders;

import config.AppConfig;

/**
 * Start-up configuration: fills AppConfig from the running app, hands its settings (API address,
 * user agent, version, channels) to AppProviders and builds the data layer.
 */
public final class ConfigInitializer {

    private ConfigInitializer() {
    }

    public static void init(Application application) {
        AppConfig.init(application);
        AppProviders.mBaseUrl = AppConfig.baseUrl();
        AppProviders.mUserAgent = AppConfig.UA();
        AppProviders.mAppVersion = AppConfig.versionName;
        AppProviders.mAppChannel = AppConfig.BUILD_FLAVOR;
        AppProviders.mAppChannel2 = AppConfig.BUILD_TYPE;
        AppProviders.initialize(application);
    }
}
