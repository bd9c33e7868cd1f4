package com.norleren.comic.app.component.setting;

import android.support.v7.app.AlertDialog;

import a.a.d.e_2;
import com.norleren.comic.domain.model.UpdateInfo;

final class UpdateFoundConsumer implements e_2 {
  private final SettingActivity activity;

  UpdateFoundConsumer(SettingActivity activity) {
    this.activity = activity;
  }

  @Override public final void a(Object obj) {
    SettingActivity a = activity;
    UpdateInfo info = (UpdateInfo) obj;

    // The hash of the offered build is saved before the user picks a button, so cancelling still
    // keeps it.
    a.prefs.edit().putString("apk_hash", info.hash).apply();
    AlertDialog d = new AlertDialog.Builder(a).a("发现新版本")
        .b(String.format("%s 版本新特性：\n%s", info.versionName, info.note))
        .a("立即下载", new UpdateDownloadClickListener(a, info))
        .c("取消")
        .a();
    // Taps outside the dialog don't close it, so the user has to pick a button.
    d.setCanceledOnTouchOutside(false);
    d.show();
  }
}
