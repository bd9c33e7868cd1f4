/*
 * Lowers the about screen's logo tap counter by one for each emitted tap, before the zero check
 * sees it.
 */
package com.norleren.comic.app.component.setting;

import io.reactivex.functions.Consumer;

final class ClickCountDecrementer implements Consumer {
  private final AboutActivity activity;

  ClickCountDecrementer(AboutActivity activity) {
    this.activity = activity;
  }

  @Override public final void accept(Object obj) {
    activity.clickCount--;
  }
}
