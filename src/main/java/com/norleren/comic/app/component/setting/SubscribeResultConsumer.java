package com.norleren.comic.app.component.setting;

import io.reactivex.functions.Consumer;

import java.util.List;

final class SubscribeResultConsumer implements Consumer {
  private final SubscribeSettingActivity activity;

  SubscribeResultConsumer(SubscribeSettingActivity activity) {
    this.activity = activity;
  }

  @Override public final void accept(Object obj) {
    SubscribeSettingActivity a = activity;
    List l = (List) obj;
    // Replaces the whole list. An empty list brings back the empty view.
    a.adapter.setNewData(l);
  }
}
