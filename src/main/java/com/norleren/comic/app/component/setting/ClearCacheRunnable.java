/*
 * Clears the image caches: the disk part runs through ClearCacheCallable on the io scheduler,
 * while memory is cleared and the size label set to 0KB right away, without waiting for the disk
 * clearing to end.
 */
package com.norleren.comic.app.component.setting;

import io.reactivex.Observable;
import com.bumptech.glide.Glide;

final class ClearCacheRunnable implements Runnable {
  private final SettingActivity activity;

  ClearCacheRunnable(SettingActivity activity) {
    this.activity = activity;
  }

  @Override public final void run() {
    SettingActivity settingActivity = activity;
    Observable.fromCallable(new ClearCacheCallable(settingActivity))
        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe();
    Glide.get(settingActivity).clearMemory();
    settingActivity.mImageCacheSize.setText("0KB");
  }
}
