/*
 * Shows a book cache size text on the settings screen; the emitted item must be a String, or the
 * cast throws.
 */
package com.norleren.comic.app.component.setting;

import io.reactivex.functions.Consumer;

final class BookCacheSizeConsumer implements Consumer {
  private final SettingActivity activity;

  BookCacheSizeConsumer(SettingActivity activity) {
    this.activity = activity;
  }

  @Override public final void accept(Object obj) {
    SettingActivity a = activity;
    String s = (String) obj;
    a.mBookCacheSize.setText(s);
  }
}
