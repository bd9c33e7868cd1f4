package com.norleren.comic.app.component.setting;

import android.view.View;

import a.a.d.e_2;

final class ProgressShowConsumer implements e_2 {
  private final SettingActivity activity;

  ProgressShowConsumer(SettingActivity activity) {
    this.activity = activity;
  }

  @Override public final void a(Object obj) {
    // Makes the update-check progress bar visible. The payload is ignored.
    activity.mCheckUpdateProgress.setVisibility(View.VISIBLE);
  }
}
