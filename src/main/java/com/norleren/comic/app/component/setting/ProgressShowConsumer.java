/*
 * Makes the settings screen's update check progress bar visible for each emitted item and ignores
 * the item itself.
 */
package com.norleren.comic.app.component.setting;

import android.view.View;

import io.reactivex.functions.Consumer;

final class ProgressShowConsumer implements Consumer {
  private final SettingActivity activity;

  ProgressShowConsumer(SettingActivity activity) {
    this.activity = activity;
  }

  @Override public final void accept(Object obj) {
    activity.mCheckUpdateProgress.setVisibility(View.VISIBLE);
  }
}
