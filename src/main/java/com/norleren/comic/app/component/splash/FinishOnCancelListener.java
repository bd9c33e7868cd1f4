/*
 * Closes the splash activity when the first permission-rationale dialog is cancelled.
 */
package com.norleren.comic.app.component.splash;

import android.content.DialogInterface;

final class FinishOnCancelListener implements DialogInterface.OnCancelListener {

    private final SplashActivity activity;

    FinishOnCancelListener(SplashActivity activity) {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface it) {
        // Back and outside taps cancel the dialog, which lands here.
        this.activity.finish();
    }
}
