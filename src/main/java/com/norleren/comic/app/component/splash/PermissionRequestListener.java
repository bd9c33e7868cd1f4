/*
 * Asks the platform again for external storage write access when the rationale dialog's button is
 * pressed.
 */
package com.norleren.comic.app.component.splash;

import android.Manifest;
import android.content.DialogInterface;

final class PermissionRequestListener implements DialogInterface.OnClickListener {
    private final SplashActivity activity;

    PermissionRequestListener(SplashActivity activity) {
        this.activity = activity;
    }

    public final void onClick(DialogInterface it, int which) {
        // Uses request code 1, the same code onStart uses; the answer arrives in
        // SplashActivity.onRequestPermissionsResult.
        this.activity.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
}
