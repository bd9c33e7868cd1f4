/*
 * Asks the user to confirm clearing the image cache, warning that it will use more data, and hands
 * over ClearCacheRunnable to do the clearing.
 */
package com.norleren.comic.app.component.setting;

import io.reactivex.functions.Consumer;
import com.norleren.comic.app.util.LoginDialogs;

final class ClearCacheConfirmConsumer implements Consumer {
  private final SettingActivity activity;

  ClearCacheConfirmConsumer(SettingActivity activity) {
    this.activity = activity;
  }

  @Override public final void accept(Object obj) {
    SettingActivity a = activity;
    LoginDialogs.showConfirmDialog(a, "清除图片缓存会增加流量消耗，确定清除吗？", new ClearCacheRunnable(a));
  }
}
