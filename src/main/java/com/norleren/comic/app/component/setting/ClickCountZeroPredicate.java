package com.norleren.comic.app.component.setting;

import a.a.d.h;

final class ClickCountZeroPredicate implements h {
  private final AboutActivity activity;

  ClickCountZeroPredicate(AboutActivity activity) {
    this.activity = activity;
  }

  @Override public final boolean a_(Object obj) {
    // Passes only at exactly 0. Starting from 6, only the sixth tap gets through.
    return activity.clickCount == 0;
  }
}
