package com.norleren.comic.app.component.setting;

import a.a.d.e_2;

final class AboutOpenConsumer implements e_2 {
  private final SettingActivity activity;

  AboutOpenConsumer(SettingActivity activity) {
    this.activity = activity;
  }

  @Override public final void a(Object obj) {
    // The payload is ignored; each event starts a new AboutActivity.
    AboutActivity.start(activity);
  }
}
