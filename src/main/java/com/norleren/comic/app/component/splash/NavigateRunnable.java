package com.norleren.comic.app.component.splash;

import android.content.Intent;

import com.norleren.comic.app.MainActivity;

/**
 * Posted by SplashActivity once the storage permission is there: opens the main screen and
 * closes the splash, so Back on the main screen does not come back here.
 */
final class NavigateRunnable implements Runnable {
    private final SplashActivity activity;

    NavigateRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (activity.isFinishing()) {
            return;
        }
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }
}
