/*
 * Lets a logo tap through only when the shared tap counter equals zero; negative counts do not
 * pass.
 */
package com.norleren.comic.app.component.setting;

import io.reactivex.functions.Predicate;

final class ClickCountZeroPredicate implements Predicate {
  private final AboutActivity activity;

  ClickCountZeroPredicate(AboutActivity activity) {
    this.activity = activity;
  }

  @Override public final boolean test(Object obj) {
    return activity.clickCount == 0;
  }
}
