package com.norleren.comic.testing;

import android.content.Context;

import com.norleren.comic.app.provider.AppProviders;

import config.AppConfig;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubs.server.StubServer;

/** The app's data layer against a fresh stand-in server (until ComicApp's start does this). */
public final class StandIn {
    private StandIn() {
    }

    public static StubServer start(Context context) {
        StubServer server = StubServer.start(0);
        AppConfig.setApiBaseUrl(server.getBaseUrl());
        AppConfig.setH5BaseUrl(null);
        AppProviders.mBaseUrl = server.getBaseUrl();
        AppProviders.mUserAgent = AppConfig.UA();
        AppProviders.mAppVersion = "1";
        AppProviders.mAppChannel = "test";
        AppProviders.mAppChannel2 = "test";
        AppProviders.initialize(context);
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        return server;
    }

    public static void stop(StubServer server) {
        RxJavaPlugins.reset();
        server.stop();
    }
}
