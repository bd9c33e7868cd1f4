package com.norleren.comic.app.component.splash;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

/**
 * "开启权限" on the dialog shown after the storage permission was refused: asks again while the
 * system still lets the app ask; once it was refused for good ("don't ask again"), opens the app's
 * page in the system settings, where the user can grant it.
 */
final class RetryPermissionListener implements DialogInterface.OnClickListener {
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;
    private final SplashActivity activity;

    RetryPermissionListener(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        if (ActivityCompat.shouldShowRequestPermissionRationale(activity, PERMISSION)) {
            ActivityCompat.requestPermissions(activity, new String[]{PERMISSION}, 1);
        } else {
            Intent settings = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(settings);
            activity.finish();
        }
    }
}
