package com.norleren.comic.app.component.setting;

import a.a.d.e_2;

final class SubscribeOpenConsumer implements e_2 {
  private final SettingActivity activity;

  SubscribeOpenConsumer(SettingActivity activity) {
    this.activity = activity;
  }

  @Override public final void a(Object obj) {
    // The payload is ignored; each event opens the auto-subscribe settings.
    SubscribeSettingActivity.start(activity);
  }
}
