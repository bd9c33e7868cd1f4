package com.norleren.comic.app.component.setting;

import com.bumptech.glide.Glide;

import java.util.concurrent.Callable;

final class ClearCacheCallable implements Callable {
  private final SettingActivity activity;

  ClearCacheCallable(SettingActivity activity) {
    this.activity = activity;
  }

  /**
   * The returned true carries no information, and the caller in ClearCacheRunnable ignores it.
   */
  @Override public final Object call() {
    Glide glide = Glide.get(activity);
    // Disk cache may only be cleared off the main thread
    com.bumptech.glide.util.Util.assertBackgroundThread();
    glide.clearDiskCache();
    return true;
  }
}
