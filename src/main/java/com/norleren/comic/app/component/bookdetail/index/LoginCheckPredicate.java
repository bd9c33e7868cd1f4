/*
 * Filters a stream so that events pass only while the account repository reports a logged-in user.
 * When no user is logged in, it shows an error and starts LoginActivity as a side effect, then
 * returns false.
 */
package com.norleren.comic.app.component.bookdetail.index;

import io.reactivex.functions.Predicate;

import com.norleren.comic.app.component.authorization.LoginActivity;

final class LoginCheckPredicate implements Predicate {

  private final BookIndexActivity activity;

  LoginCheckPredicate(BookIndexActivity activity) {
    this.activity = activity;
  }

  @Override
  public final boolean test(Object o) {
    BookIndexActivity activity = this.activity;

    if (!activity.presenter.getAccountRepository().isLoggedIn()) {
      activity.showError("请登录后再执行操作");
      LoginActivity.start(activity);
    }
    return activity.presenter.getAccountRepository().isLoggedIn();
  }
}
