/*
 * Ends the splash activity when the storage-permission explanation dialog is dismissed without
 * choosing its button.
 */
package com.norleren.comic.app.component.splash;

import android.content.DialogInterface;

final class ExitOnCancelListener implements DialogInterface.OnCancelListener {
    private final SplashActivity activity;

    ExitOnCancelListener(SplashActivity activity) {
        this.activity = activity;
    }

    public final void onCancel(DialogInterface it) {
      SplashActivity activity = this.activity;
      // Finishing here leaves the app, since the splash screen cannot navigate onward without the
      // permission.
      activity.finish();
    }
}
