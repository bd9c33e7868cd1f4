/*
 * Shows the settings screen's prepared dialog for each emitted item and ignores the item itself.
 */
package com.norleren.comic.app.component.setting;

import io.reactivex.functions.Consumer;

final class DialogShowConsumer implements Consumer {
  private final SettingActivity activity;

  DialogShowConsumer(SettingActivity activity) {
    this.activity = activity;
  }

  @Override public final void accept(Object obj) {
    activity.dialog.show();
  }
}
