package com.norleren.comic.app.component.setting;

import a.a.j_2;
import com.bumptech.glide.Glide;

final class ClearCacheRunnable implements Runnable {
  private final SettingActivity activity;

  ClearCacheRunnable(SettingActivity activity) {
    this.activity = activity;
  }

  @Override public final void run() {
    SettingActivity settingActivity = activity;
    // The callable runs asynchronously, and the label shows 0KB at once without waiting for it to
    // finish.
    j_2.a(new ClearCacheCallable(settingActivity))
        .b(a.a.i.a_2.b())
        .a(a.a.a.b.a_2.a()).f();
    Glide.b(settingActivity).a();
    settingActivity.mImageCacheSize.setText("0KB");
  }
}
