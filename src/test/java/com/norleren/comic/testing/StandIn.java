package com.norleren.comic.testing;

import android.content.Context;

import com.norleren.comic.app.common.config.ConfigInitializer;

import config.AppConfig;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;
import stubs.server.StubServer;

/** The app's configuration and data layer against a fresh stand-in server, as ComicApp's start sets them up. */
public final class StandIn {
    private StandIn() {
    }

    public static StubServer start(Context context) {
        StubServer server = StubServer.start(0);
        AppConfig.setApiBaseUrl(server.getBaseUrl());
        AppConfig.setH5BaseUrl(null);
        // the program's start: AppConfig, then AppProviders on the configured API address
        ConfigInitializer.init((android.app.Application) context.getApplicationContext());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        return server;
    }

    public static void stop(StubServer server) {
        RxJavaPlugins.reset();
        server.stop();
    }
}
