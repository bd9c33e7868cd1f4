package com.norleren.comic.app.component.setting;

import a.a.d.e_2;

final class ClickCountDecrementer implements e_2 {
  private final AboutActivity activity;

  ClickCountDecrementer(AboutActivity activity) {
    this.activity = activity;
  }

  /**
   * Runs on every logo tap before the zero check, so the count keeps dropping below zero.
   */
  @Override public final void a(Object obj) {
    activity.clickCount--;
  }
}
