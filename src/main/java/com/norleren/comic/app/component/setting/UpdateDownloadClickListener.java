/*
 * Handles the download button of the update dialog. If storage write permission is already
 * granted, it shows a background download toast and starts the APK download; otherwise it only
 * asks for the permission.
 */
package com.norleren.comic.app.component.setting;

import android.Manifest;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import com.norleren.comic.R;
import com.norleren.comic.app.util.AppUtils;
import com.norleren.comic.app.util.ToastUtils;
import com.norleren.comic.domain.model.UpdateInfo;

final class UpdateDownloadClickListener implements DialogInterface.OnClickListener {
  private final SettingActivity activity;
  private final UpdateInfo updateInfo;

  UpdateDownloadClickListener(SettingActivity activity, UpdateInfo info) {
    this.activity = activity;
    this.updateInfo = info;
  }

  @Override public final void onClick(DialogInterface din, int w) {
    SettingActivity a = activity;
    UpdateInfo i = updateInfo;
    boolean result = false;
    if (android.support.v4.content.ContextCompat.checkSelfPermission(a, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
      // The runtime request exists only from API 23 on and uses request code 1; this tap then ends
      // without downloading.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
        a.requestPermissions(new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 1);
    } else {
      result = true;
    }
    if (result) {
      ToastUtils.showToast(a.getApplicationContext(), "后台下载中，请在通知栏查看");
      // The file name joins the app name and version: for example, name "App" and version 2.1 give
      // App-2.1.apk.
      AppUtils.downloadApk(a, i.getUrl(), a.getResources().getString(R.string.app_name) + "-" + i.getVersionName() + ".apk");
    }
  }
}
