package com.norleren.comic.app.component.setting;

import a.a.d.e_2;

final class ImageCacheSizeConsumer implements e_2 {
  private final SettingActivity activity;

  ImageCacheSizeConsumer(SettingActivity activity) {
    this.activity = activity;
  }

  @Override public final void a(Object obj) {
    SettingActivity a = activity;
    String s = (String) obj;
    // The payload must already be a formatted size string, e.g. "4KB"; it is shown as is.
    a.mImageCacheSize.setText(s);
  }
}
