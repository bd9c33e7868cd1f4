/*
 * Opens the about screen from the settings screen for each item that reaches it; the item itself
 * is ignored.
 */
package com.norleren.comic.app.component.setting;

import io.reactivex.functions.Consumer;

final class AboutOpenConsumer implements Consumer {
  private final SettingActivity activity;

  AboutOpenConsumer(SettingActivity activity) {
    this.activity = activity;
  }

  @Override public final void accept(Object obj) {
    AboutActivity.start(activity);
  }
}
