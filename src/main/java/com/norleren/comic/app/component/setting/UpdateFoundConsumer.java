/*
 * Runs when an update is found: it stores the new APK hash, then shows a dialog with the version
 * name and release notes whose download button goes to UpdateDownloadClickListener.
 */
package com.norleren.comic.app.component.setting;

import android.support.v7.app.AlertDialog;

import io.reactivex.functions.Consumer;
import com.norleren.comic.domain.model.UpdateInfo;

final class UpdateFoundConsumer implements Consumer {
  private final SettingActivity activity;

  UpdateFoundConsumer(SettingActivity activity) {
    this.activity = activity;
  }

  @Override public final void accept(Object obj) {
    SettingActivity a = activity;
    UpdateInfo info = (UpdateInfo) obj;

    // The hash is saved under apk_hash in the "preference" file before the user decides, so the
    // value stays stored even if the user cancels.
    a.getSharedPreferences("preference", android.content.Context.MODE_PRIVATE).edit().putString("apk_hash", info.getHash()).apply();
    AlertDialog d = new AlertDialog.Builder(a).setTitle("发现新版本")
        .setMessage(String.format("%s 版本新特性：\n%s", info.getVersionName(), info.getNote()))
        .setPositiveButton("立即下载", new UpdateDownloadClickListener(a, info))
        .setNegativeButton("取消", null)
        .create();
    // Taps outside the dialog don't close it; the cancel button closes it with no further action.
    d.setCanceledOnTouchOutside(false);
    d.show();
  }
}
