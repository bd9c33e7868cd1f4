package com.norleren.comic.app.component.setting;

import a.a.d.e_2;

import java.util.List;

final class SubscribeResultConsumer implements e_2 {
  private final SubscribeSettingActivity activity;

  SubscribeResultConsumer(SubscribeSettingActivity activity) {
    this.activity = activity;
  }

  @Override public final void a(Object obj) {
    SubscribeSettingActivity a = activity;
    List l = (List) obj;
    // Replaces the whole list. An empty list brings back the empty view.
    a.adapter.setNewData(l);
  }
}
