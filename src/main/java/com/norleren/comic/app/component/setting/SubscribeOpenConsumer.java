/*
 * Opens the auto-subscribe settings screen from the settings screen for each emitted item and
 * ignores the item itself.
 */
package com.norleren.comic.app.component.setting;

import io.reactivex.functions.Consumer;

final class SubscribeOpenConsumer implements Consumer {
  private final SettingActivity activity;

  SubscribeOpenConsumer(SettingActivity activity) {
    this.activity = activity;
  }

  @Override public final void accept(Object obj) {
    SubscribeSettingActivity.start(activity);
  }
}
