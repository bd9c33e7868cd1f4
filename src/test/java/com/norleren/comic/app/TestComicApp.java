package com.norleren.comic.app;

import com.squareup.leakcanary.internal.LeakCanaryInternals;

/**
 * Robolectric's application for the tests (it takes "Test" + the manifest's application class when
 * the test classpath has one). It runs ComicApp's whole start; only LeakCanary's once-per-process
 * install guard is reset first, because Robolectric makes a new application for every test in the
 * same process, which a device never does (LeakCanary's README, "For Robolectric users").
 */
public class TestComicApp extends ComicApp {
    @Override
    public void onCreate() {
        LeakCanaryInternals.installedRefWatcher = null;
        super.onCreate();
    }
}
