package com.norleren.comic.app.component.setting;

import a.a.d.e_2;

final class DialogShowConsumer implements e_2 {
  private final SettingActivity activity;

  DialogShowConsumer(SettingActivity activity) {
    this.activity = activity;
  }

  @Override public final void a(Object obj) {
    // The dialog must already exist on SettingActivity before this event fires.
    activity.dialog.show();
  }
}
